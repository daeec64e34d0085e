/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Filters, orders and pages the stored objects of one class.
 */
public class AVQuery<T extends AVObject> {

    private interface Condition {
        boolean matches(AVObject object);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<Condition>();
    private String descendingKey;
    private int skip;
    /**
     * Here -1 means no limit; when no limit is set, the cloud service caps results at a default
     * page size.
     */
    private int limit = -1;

    public AVQuery(String className) {
        this.className = className;
    }

    /** A list field matches when it holds the value. */
    public AVQuery<T> whereEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            public boolean matches(AVObject object) {
                Object field = object.value(key);
                return field instanceof Collection ? ((Collection<?>) field).contains(value)
                        : value.equals(field);
            }
        });
        return this;
    }

    public AVQuery<T> whereGreaterThanOrEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            public boolean matches(AVObject object) {
                Integer order = compare(object.value(key), value);
                return order != null && order >= 0;
            }
        });
        return this;
    }

    public AVQuery<T> whereLessThanOrEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            public boolean matches(AVObject object) {
                Integer order = compare(object.value(key), value);
                return order != null && order <= 0;
            }
        });
        return this;
    }

    public AVQuery<T> whereContains(final String key, final String substring) {
        conditions.add(new Condition() {
            public boolean matches(AVObject object) {
                Object field = object.value(key);
                return field instanceof String && ((String) field).contains(substring);
            }
        });
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Pointers are resolved when they are read, so there is nothing to fetch ahead. */
    public AVQuery<T> include(String key) {
        return this;
    }

    /**
     * Runs the query and calls back before returning, on the calling thread, whereas the cloud SDK
     * answers later, after a server request.
     */
    public void findInBackground(FindCallback<T> callback) {
        callback.done(find(), null);
    }

    @SuppressWarnings("unchecked")
    List<T> find() {
        List<T> found = new ArrayList<T>();
        synchronized (AVObject.STORE) {
            List<AVObject> stored = AVObject.STORE.get(className);
            if (stored != null) {
                // Newest first, so objects with equal sort keys keep that order.
                for (int i = stored.size() - 1; i >= 0; i--) {
                    if (matchesAll(stored.get(i))) {
                        found.add((T) stored.get(i));
                    }
                }
            }
        }
        if (descendingKey != null) {
            Collections.sort(found, new Comparator<T>() {
                public int compare(T a, T b) {
                    Integer order = AVQuery.compare(b.value(descendingKey), a.value(descendingKey));
                    return order == null ? 0 : order;
                }
            });
        }
        int from = Math.min(skip, found.size());
        int to = limit < 0 ? found.size() : Math.min(from + limit, found.size());
        return new ArrayList<T>(found.subList(from, to));
    }

    private boolean matchesAll(AVObject object) {
        for (Condition condition : conditions) {
            if (!condition.matches(object)) {
                return false;
            }
        }
        return true;
    }

    /** Numbers by value, dates by time, strings alphabetically; null when they cannot be compared. */
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return null;
    }
}
