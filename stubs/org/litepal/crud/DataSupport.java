// Stand-in for org.litepal.crud.DataSupport (LitePal ORM, not served): the base of stored records and the
// queries on them. Records are kept in memory per class (copied in and out, with an auto-increment "id");
// conditions take the LitePal form "field op ? and field op ?" with op one of = != < <= > >=, values
// compared as numbers where both sides are numbers; order takes "field [asc|desc]".
package org.litepal.crud;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSupport {

    private static final Map<Class<?>, List<DataSupport>> TABLES = new HashMap<>();
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*(=|!=|<>|<=|>=|<|>)\\s*\\?\\s*");
    private static long lastId;

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Stores this record: a new one gets an id, a stored one is replaced. */
    public synchronized boolean save() {
        List<DataSupport> table = table(getClass());
        if (baseObjId == 0) {
            baseObjId = ++lastId;
        } else {
            table.removeIf(row -> row.baseObjId == baseObjId);
        }
        table.add(copy(this));
        return true;
    }

    /** Writes this record's fields over every stored record that matches; returns how many. */
    public int updateAll(String... conditions) {
        synchronized (DataSupport.class) {
            int count = 0;
            for (DataSupport row : table(getClass())) {
                if (matches(row, conditions)) {
                    long id = row.baseObjId;
                    copyFields(this, row);
                    row.baseObjId = id;
                    count++;
                }
            }
            return count;
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        List<DataSupport> table = table(modelClass);
        int before = table.size();
        table.removeIf(row -> matches(row, conditions));
        return before - table.size();
    }

    public static synchronized boolean isExist(Class<?> modelClass, String... conditions) {
        for (DataSupport row : table(modelClass)) {
            if (matches(row, conditions)) {
                return true;
            }
        }
        return false;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** A query built by where(...). */
    public static class ClusterQuery {
        private final String[] conditions;
        private String order;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public ClusterQuery order(String column) {
            order = column;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> find(Class<T> modelClass) {
            List<T> found = new ArrayList<>();
            synchronized (DataSupport.class) {
                for (DataSupport row : table(modelClass)) {
                    if (matches(row, conditions)) {
                        found.add((T) copy(row));
                    }
                }
            }
            if (order != null) {
                String[] parts = order.trim().split("\\s+");
                Comparator<T> byColumn = (a, b) -> compare(value((DataSupport) a, parts[0]), value((DataSupport) b, parts[0]));
                found.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? byColumn.reversed() : byColumn);
            }
            return found;
        }

        public <T> T max(Class<?> modelClass, String column, Class<T> columnType) {
            return extreme(modelClass, column, columnType, 1);
        }

        public <T> T min(Class<?> modelClass, String column, Class<T> columnType) {
            return extreme(modelClass, column, columnType, -1);
        }

        @SuppressWarnings("unchecked")
        private <T> T extreme(Class<?> modelClass, String column, Class<T> columnType, int sign) {
            Object best = null;
            for (Object row : find(modelClass)) {
                Object v = value((DataSupport) row, column);
                if (v != null && (best == null || sign * compare(v, best) > 0)) {
                    best = v;
                }
            }
            if (best == null) {
                return null;
            }
            Class<?> type = columnType.isPrimitive() ? box(columnType) : columnType;
            if (type == Integer.class) {
                best = ((Number) best).intValue();
            } else if (type == Long.class) {
                best = ((Number) best).longValue();
            } else if (type == Double.class) {
                best = ((Number) best).doubleValue();
            } else if (type == Float.class) {
                best = ((Number) best).floatValue();
            }
            return (T) best;
        }
    }

    private static List<DataSupport> table(Class<?> modelClass) {
        return TABLES.computeIfAbsent(modelClass, k -> new ArrayList<>());
    }

    private static boolean matches(DataSupport row, String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return true;
        }
        String[] clauses = conditions[0].split("(?i)\\s+and\\s+");
        for (int i = 0; i < clauses.length; i++) {
            Matcher m = CLAUSE.matcher(clauses[i]);
            if (!m.matches()) {
                throw new IllegalArgumentException("condition " + clauses[i]);
            }
            String column = m.group(1);
            String op = m.group(2);
            String arg = i + 1 < conditions.length ? conditions[i + 1] : null;
            int c = compare(value(row, column), arg);
            boolean ok;
            switch (op) {
                case "=": ok = c == 0; break;
                case "!=": case "<>": ok = c != 0; break;
                case "<": ok = c < 0; break;
                case "<=": ok = c <= 0; break;
                case ">": ok = c > 0; break;
                default: ok = c >= 0; break;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Boolean) {
            a = ((Boolean) a) ? 1 : 0;
        }
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }

    private static Object value(DataSupport row, String column) {
        if (column.equalsIgnoreCase("id")) {
            return row.baseObjId;
        }
        for (Field f : fields(row.getClass())) {
            if (f.getName().equalsIgnoreCase(column)) {
                try {
                    return f.get(row);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no column " + column + " in " + row.getClass().getName());
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static void copyFields(DataSupport from, DataSupport to) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DataSupport copy(DataSupport row) {
        try {
            DataSupport c = row.getClass().getDeclaredConstructor().newInstance();
            copyFields(row, c);
            c.baseObjId = row.baseObjId;
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> box(Class<?> primitive) {
        return primitive == int.class ? Integer.class : primitive == long.class ? Long.class
                : primitive == double.class ? Double.class : primitive == float.class ? Float.class : primitive;
    }
}
