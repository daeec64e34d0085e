package cn.a.webview.json;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.a.a.a.f;
import org.a.a.d.a.g;
import org.a.a.d.ai;
import org.a.a.d.ao;
import org.a.a.d.m;

public class JsonWriter {

	//Main mapper
	private static ai mapper = new ai();
	static {
		//Initialize the mapper
		mapper.a(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS"));
		mapper.a(mapper.c()
				.a(new m[]{m.FAIL_ON_UNKNOWN_PROPERTIES}));
		mapper.a(mapper.a()
				.b(ao.FAIL_ON_EMPTY_BEANS));
		mapper.a(g.NON_NULL);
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
		mapper.a(org.a.a.a.m.FIELD, f.ANY);	
		if (outputAll) {
			mapper.a(g.ALWAYS);
		}

		String newjson = mapper.a(object);
		
		// Restores the g.NON_NULL setting from the static block, so outputAll does not carry into
		// the next call.
		mapper.a(g.NON_NULL);

		return newjson;	
	}	
  
}
