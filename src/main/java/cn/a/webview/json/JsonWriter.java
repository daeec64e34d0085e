package cn.a.webview.json;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

public class JsonWriter {

	//Main mapper
	private static ObjectMapper mapper = new ObjectMapper();
	static {
		//Initialize the mapper
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
		mapper.setDeserializationConfig(mapper.getDeserializationConfig()
				.without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES));
		mapper.setSerializationConfig(mapper.getSerializationConfig()
				.without(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS));
		mapper.setSerializationInclusion(Inclusion.NON_NULL);
	}
	
	/**
	 * Generate a json string from an java object
	 * @param object java object
	 * @param outputAll true means include null properties
	 * @return json string
	 * @throws IOException
	 */
	public static String toJson(Object object, boolean outputAll) throws IOException {				
		// The mapper is static and shared, so settings made here carry into later calls.
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);	
		if (outputAll) {
			mapper.setSerializationInclusion(Inclusion.ALWAYS);
		}
		// Serializers built under the other inclusion setting are cached: drop them.
		mapper.getSerializerProvider().flushCachedSerializers();

		String newjson = mapper.writeValueAsString(object);
		
		// Restores the NON_NULL setting from the static block, so outputAll does not carry into
		// the next call.
		mapper.setSerializationInclusion(Inclusion.NON_NULL);

		return newjson;	
	}	
  
}
