// Stand-in for Gson's JsonObject under its short name: hands on to com.google.gson.JsonObject.
package c.c.d;

import com.google.gson.JsonObject;

public class x {
    private final JsonObject object = new JsonObject();

    public void a(String property, String value) {
        object.addProperty(property, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
