package ncp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the ncp_auth / ncp_config stand-in: databases of typed tables
 * (text, int, list, object; one column the key), run by the OQL that the
 * program sends and that the schema file holds:
 * create database, create table, select, insert, update, delete, show tables.
 */
class OqlDatabase {
    // CRivTransport's RT_* codes
    static final int RT_NO_ERROR = 0, RT_DB_NOT_THERE = 2, RT_TBL_NOT_THERE = 3, RT_CLM_NOT_THERE = 4,
        RT_INCORRECT_TYPE = 5, RT_INCOMPLETE_ROW = 6;

    static final int ACTION_NEW = 0, ACTION_UPDATE = 1, ACTION_DELETE = 2;

    static class Table {
        final String m_Name;
        final List<String> m_Columns = new ArrayList<String>();
        final Map<String, String> m_Types = new LinkedHashMap<String, String>();
        String m_Key;
        final List<Map<String, Object>> m_Rows = new ArrayList<Map<String, Object>>();

        Table(String name) {
            m_Name = name;
        }
    }

    /** A row that a statement changed: what ncp_auth announces. */
    static class Change {
        final int m_Action;
        final Map<String, Object> m_Row;

        Change(int action, Map<String, Object> row) {
            m_Action = action;
            m_Row = new LinkedHashMap<String, Object>(row);
        }
    }

    static class Result {
        int m_Error = RT_NO_ERROR;
        final List<Map<String, Object>> m_Records = new ArrayList<Map<String, Object>>();
        final List<Change> m_Changes = new ArrayList<Change>();
    }

    private static class OqlError extends RuntimeException {
        final int m_Code;

        OqlError(int code, String message) {
            super(message);
            m_Code = code;
        }
    }

    private final Map<String, Map<String, Table>> m_Databases = new LinkedHashMap<String, Map<String, Table>>();

    /** Runs every statement of oql; the first error is the result's. */
    synchronized Result run(String oql) {
        Result result = new Result();
        Parser p = new Parser(oql);
        while (!p.atEnd()) {
            int start = p.m_Pos;
            try {
                statement(p, result);
            } catch (OqlError e) {
                System.err.println("ncp stand-in: " + e.getMessage() + " in: " + oql.substring(start).trim());
                if (result.m_Error == RT_NO_ERROR) result.m_Error = e.m_Code;
                p.skipStatement();
            }
        }
        return result;
    }

    synchronized Map<String, Table> database(String name) {
        return m_Databases.get(name);
    }

    private void statement(Parser p, Result result) {
        String verb = p.word().toLowerCase();
        if (verb.equals("select")) {
            List<String> columns = new ArrayList<String>();
            if (p.accept('*')) columns = null;
            else do {
                columns.add(p.word());
            } while (p.accept(','));
            p.keyword("from");
            Table t = table(p.word());
            if (columns != null) for (String c : columns) column(t, c);
            Object[] where = where(p, t);
            for (Map<String, Object> row : t.m_Rows) {
                if (!matches(row, where)) continue;
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, Object> field : row.entrySet()) {
                    if (columns == null || columns.contains(field.getKey())) record.put(field.getKey(), field.getValue());
                }
                result.m_Records.add(record);
            }
        } else if (verb.equals("insert")) {
            p.keyword("into");
            Table t = table(p.word());
            List<String> columns = new ArrayList<String>();
            if (p.accept('(')) {
                do {
                    columns.add(column(t, p.word()));
                } while (p.accept(','));
                p.expect(')');
            } else {
                columns.addAll(t.m_Columns);
            }
            p.keyword("values");
            p.expect('(');
            List<Object> values = new ArrayList<Object>();
            do {
                values.add(p.value());
            } while (p.accept(','));
            p.expect(')');
            if (values.size() != columns.size() || !columns.contains(t.m_Key))
                throw new OqlError(RT_INCOMPLETE_ROW, "incomplete row for " + t.m_Name);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String c : t.m_Columns) {
                int i = columns.indexOf(c);
                if (i >= 0) row.put(c, coerce(t, c, values.get(i)));
            }
            t.m_Rows.add(row);
            result.m_Changes.add(new Change(ACTION_NEW, row));
        } else if (verb.equals("update")) {
            Table t = table(p.word());
            p.keyword("set");
            Map<String, Object> assignments = new LinkedHashMap<String, Object>();
            do {
                String c = column(t, p.word());
                p.expect('=');
                assignments.put(c, coerce(t, c, p.value()));
            } while (p.accept(','));
            Object[] where = where(p, t);
            for (Map<String, Object> row : new ArrayList<Map<String, Object>>(t.m_Rows)) {
                if (!matches(row, where)) continue;
                Map<String, Object> old = new LinkedHashMap<String, Object>(row);
                for (Map.Entry<String, Object> a : assignments.entrySet()) {
                    row.put(a.getKey(), a.getValue());
                }
                reorder(t, row);
                Object oldKey = old.get(t.m_Key);
                if (oldKey != null && !oldKey.equals(row.get(t.m_Key))) {
                    result.m_Changes.add(new Change(ACTION_DELETE, old));
                    result.m_Changes.add(new Change(ACTION_UPDATE, row));
                    cascadeKey(t, oldKey, row.get(t.m_Key), result);
                } else if (!old.equals(row)) {
                    result.m_Changes.add(new Change(ACTION_UPDATE, row));
                }
            }
        } else if (verb.equals("delete")) {
            p.keyword("from");
            Table t = table(p.word());
            Object[] where = where(p, t);
            for (Iterator<Map<String, Object>> i = t.m_Rows.iterator(); i.hasNext();) {
                Map<String, Object> row = i.next();
                if (!matches(row, where)) continue;
                i.remove();
                result.m_Changes.add(new Change(ACTION_DELETE, row));
            }
        } else if (verb.equals("show")) {
            p.keyword("tables");
            p.keyword("from");
            String db = p.word();
            if (!m_Databases.containsKey(db)) throw new OqlError(RT_DB_NOT_THERE, "no database " + db);
            for (String name : m_Databases.get(db).keySet()) {
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                record.put("m_Name", name);
                result.m_Records.add(record);
            }
        } else if (verb.equals("create")) {
            String what = p.word().toLowerCase();
            if (what.equals("database")) {
                m_Databases.put(p.word(), new LinkedHashMap<String, Table>());
            } else {
                String[] name = p.word().split("\\.");
                Map<String, Table> db = m_Databases.get(name[0]);
                if (db == null) throw new OqlError(RT_DB_NOT_THERE, "no database " + name[0]);
                Table t = new Table(name[1]);
                p.expect('(');
                do {
                    String c = p.word();
                    t.m_Columns.add(c);
                    t.m_Types.put(c, p.word().toLowerCase());
                    if (p.acceptWord("primary")) {
                        p.keyword("key");
                        t.m_Key = c;
                    }
                } while (p.accept(','));
                p.expect(')');
                db.put(t.m_Name, t);
            }
        } else {
            throw new OqlError(RT_INCORRECT_TYPE, "unknown statement " + verb);
        }
        p.expect(';');
    }

    // a key renamed: rows of the other tables that refer to it follow
    // (a column of the key's name that is not their own key)
    private void cascadeKey(Table renamed, Object oldKey, Object newKey, Result result) {
        for (Map<String, Table> db : m_Databases.values()) {
            if (!db.containsValue(renamed)) continue;
            for (Table t : db.values()) {
                if (t == renamed || !t.m_Columns.contains(renamed.m_Key) || renamed.m_Key.equals(t.m_Key)) continue;
                for (Map<String, Object> row : t.m_Rows) {
                    if (oldKey.equals(row.get(renamed.m_Key))) {
                        row.put(renamed.m_Key, newKey);
                        result.m_Changes.add(new Change(ACTION_UPDATE, row));
                    }
                }
            }
        }
    }

    private static void reorder(Table t, Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
        row.clear();
        for (String c : t.m_Columns) {
            if (copy.containsKey(c)) row.put(c, copy.get(c));
        }
    }

    private Table table(String qualified) {
        int dot = qualified.indexOf('.');
        if (dot < 0) throw new OqlError(RT_TBL_NOT_THERE, "no database in " + qualified);
        Map<String, Table> db = m_Databases.get(qualified.substring(0, dot));
        if (db == null) throw new OqlError(RT_DB_NOT_THERE, "no database " + qualified.substring(0, dot));
        Table t = db.get(qualified.substring(dot + 1));
        if (t == null) throw new OqlError(RT_TBL_NOT_THERE, "no table " + qualified);
        return t;
    }

    private static String column(Table t, String c) {
        if (!t.m_Columns.contains(c)) throw new OqlError(RT_CLM_NOT_THERE, "no column " + c + " in " + t.m_Name);
        return c;
    }

    private static Object[] where(Parser p, Table t) {
        if (!p.acceptWord("where")) return null;
        String c = column(t, p.word());
        p.expect('=');
        return new Object[] {c, coerce(t, c, p.value())};
    }

    private static boolean matches(Map<String, Object> row, Object[] where) {
        return where == null || where[1].equals(row.get(where[0]));
    }

    // values are stored as their column's type: a quoted number in an int column is an int
    private static Object coerce(Table t, String column, Object value) {
        String type = t.m_Types.get(column);
        if (type.equals("int")) {
            if (value instanceof Integer) return value;
            try {
                return Integer.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                throw new OqlError(RT_INCORRECT_TYPE, "not an int for " + column + ": " + value);
            }
        }
        if (type.equals("list") ? value instanceof List : type.equals("object") ? value instanceof Map : true)
            return type.equals("text") ? value.toString() : value;
        throw new OqlError(RT_INCORRECT_TYPE, "not a " + type + " for " + column + ": " + value);
    }

    /** The databases (but config) as OQL that creates them again. */
    synchronized String toOql() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, Map<String, Table>> db : m_Databases.entrySet()) {
            out.append("create database ").append(db.getKey()).append(";\n\n");
            for (Table t : db.getValue().values()) {
                out.append("create table ").append(db.getKey()).append('.').append(t.m_Name).append("\n(\n");
                for (int i = 0; i < t.m_Columns.size(); i++) {
                    String c = t.m_Columns.get(i);
                    out.append("    ").append(c).append(' ').append(t.m_Types.get(c));
                    if (c.equals(t.m_Key)) out.append(" primary key");
                    out.append(i < t.m_Columns.size() - 1 ? ",\n" : "\n");
                }
                out.append(");\n\n");
                for (Map<String, Object> row : t.m_Rows) {
                    out.append("insert into ").append(db.getKey()).append('.').append(t.m_Name).append(" (");
                    out.append(String.join(", ", row.keySet())).append(")\n    values (");
                    int n = 0;
                    for (Object v : row.values()) {
                        out.append(n++ > 0 ? ", " : "").append(literal(v));
                    }
                    out.append(");\n");
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    private static String literal(Object v) {
        if (v instanceof List) {
            StringBuilder s = new StringBuilder("[");
            for (Object e : (List<?>) v) {
                s.append(s.length() > 1 ? "," : "").append(e instanceof String ? quote((String) e, '\'') : literal(e));
            }
            return s.append(']').toString();
        }
        if (v instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<String, Object> e : RecordCodec.castMap(v).entrySet()) {
                s.append(s.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(literal(e.getValue()));
            }
            return s.append('}').toString();
        }
        return v instanceof String ? quote((String) v, '"') : String.valueOf(v);
    }

    private static String quote(String s, char q) {
        if (s.indexOf(q) >= 0) q = (q == '"') ? '\'' : '"';
        return q + s + q;
    }

    /** Reads statements, words and values (text in "" or '', integers, [lists], {objects}). */
    private static class Parser {
        final String m_Text;
        int m_Pos;

        Parser(String text) {
            m_Text = text;
        }

        void skipSpace() {
            while (m_Pos < m_Text.length()) {
                char c = m_Text.charAt(m_Pos);
                if (c == '#' || (c == '-' && m_Text.startsWith("--", m_Pos))) {
                    while (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) != '\n') m_Pos++;
                } else if (Character.isWhitespace(c)) {
                    m_Pos++;
                } else {
                    break;
                }
            }
        }

        boolean atEnd() {
            skipSpace();
            return m_Pos >= m_Text.length();
        }

        boolean accept(char c) {
            skipSpace();
            if (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == c) {
                m_Pos++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!accept(c)) throw new OqlError(RT_INCORRECT_TYPE, "'" + c + "' expected at " + m_Pos);
        }

        String word() {
            skipSpace();
            int start = m_Pos;
            while (m_Pos < m_Text.length()) {
                char c = m_Text.charAt(m_Pos);
                if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '-') break;
                m_Pos++;
            }
            if (start == m_Pos) throw new OqlError(RT_INCORRECT_TYPE, "word expected at " + m_Pos);
            return m_Text.substring(start, m_Pos);
        }

        boolean acceptWord(String w) {
            skipSpace();
            int end = m_Pos + w.length();
            if (m_Text.regionMatches(true, m_Pos, w, 0, w.length())
                && (end >= m_Text.length() || !Character.isLetterOrDigit(m_Text.charAt(end)))) {
                m_Pos = end;
                return true;
            }
            return false;
        }

        void keyword(String w) {
            if (!acceptWord(w)) throw new OqlError(RT_INCORRECT_TYPE, "'" + w + "' expected at " + m_Pos);
        }

        Object value() {
            skipSpace();
            if (m_Pos >= m_Text.length()) throw new OqlError(RT_INCORRECT_TYPE, "value expected");
            char c = m_Text.charAt(m_Pos);
            if (c == '"' || c == '\'') {
                int end = m_Text.indexOf(c, m_Pos + 1);
                if (end < 0) throw new OqlError(RT_INCORRECT_TYPE, "unterminated text at " + m_Pos);
                String s = m_Text.substring(m_Pos + 1, end);
                m_Pos = end + 1;
                return s;
            }
            if (c == '[') {
                m_Pos++;
                List<Object> list = new ArrayList<Object>();
                if (!accept(']')) {
                    do {
                        list.add(value());
                    } while (accept(','));
                    expect(']');
                }
                return list;
            }
            if (c == '{') {
                m_Pos++;
                Map<String, Object> object = new LinkedHashMap<String, Object>();
                if (!accept('}')) {
                    do {
                        skipSpace();
                        int eq = m_Text.indexOf('=', m_Pos);
                        if (eq < 0) throw new OqlError(RT_INCORRECT_TYPE, "'=' expected at " + m_Pos);
                        String name = m_Text.substring(m_Pos, eq).trim();
                        m_Pos = eq + 1;
                        object.put(name, value());
                    } while (accept(','));
                    expect('}');
                }
                return object;
            }
            String w = word();
            try {
                return Integer.valueOf(w);
            } catch (NumberFormatException e) {
                return w;
            }
        }

        // after an error: on to the next statement
        void skipStatement() {
            char quote = 0;
            while (m_Pos < m_Text.length()) {
                char c = m_Text.charAt(m_Pos++);
                if (quote != 0) {
                    if (c == quote) quote = 0;
                } else if (c == '"' || c == '\'') {
                    quote = c;
                } else if (c == ';') {
                    return;
                }
            }
        }
    }
}
