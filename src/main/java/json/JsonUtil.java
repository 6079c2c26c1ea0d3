package json;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a class's own fields from a JSON object by name: int, long and boolean fields take the
 * number or flag, any other field takes the value's JSON text (an object arrives as its JSON).
 * Missing and null values leave the field at its default.
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> type) throws Exception {
        JSONObject object = new JSONObject(json);
        T result = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || object.isNull(name)) {
                continue;
            }
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            if (fieldType == int.class) {
                field.setInt(result, object.getInt(name));
            } else if (fieldType == long.class) {
                field.setLong(result, object.getLong(name));
            } else if (fieldType == boolean.class) {
                field.setBoolean(result, object.getBoolean(name));
            } else {
                field.set(result, object.getString(name));
            }
        }
        return result;
    }
}
