// Stand-in for the B4A KeyValueList library: a list of key/value pairs in order, sortable by key.
package flm.b4a.datacollection;

import java.util.ArrayList;
import java.util.Comparator;

public class KeyValueList {
    final ArrayList<Object> keys = new ArrayList<>();
    final ArrayList<Object> values = new ArrayList<>();

    public void Initialize() {
        Clear();
    }

    public void Clear() {
        keys.clear();
        values.clear();
    }

    public int getSize() {
        return keys.size();
    }

    /** Replaces the value of an existing key in place, else adds the pair at the end. */
    public void Put(Object key, Object value) {
        int index = keys.indexOf(key);
        if (index < 0) {
            keys.add(key);
            values.add(value);
        } else {
            values.set(index, value);
        }
    }

    public Object Get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public Object GetValueAt(int index) {
        return values.get(index);
    }

    public int IndexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public void Remove(Object key) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            keys.remove(index);
            values.remove(index);
        }
    }

    /** Sorts the pairs by key: numbers by value, other keys as text. */
    public void SortKeys(boolean ascending, boolean caseSensitive) {
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            order.add(i);
        }
        Comparator<Integer> byKey = (a, b) -> {
            Object x = keys.get(a);
            Object y = keys.get(b);
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return caseSensitive ? String.valueOf(x).compareTo(String.valueOf(y))
                    : String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
        };
        order.sort(ascending ? byKey : byKey.reversed());
        ArrayList<Object> k = new ArrayList<>();
        ArrayList<Object> v = new ArrayList<>();
        for (int i : order) {
            k.add(keys.get(i));
            v.add(values.get(i));
        }
        Clear();
        keys.addAll(k);
        values.addAll(v);
    }
}
