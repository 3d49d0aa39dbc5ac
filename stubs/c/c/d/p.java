// Stand-in for Gson under its short name: hands on to com.google.gson.Gson.
package c.c.d;

import com.google.gson.Gson;

public class p {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }
}
