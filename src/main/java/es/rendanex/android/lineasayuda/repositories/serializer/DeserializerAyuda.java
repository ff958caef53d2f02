/*
 * Extracts a String from a response: the "ayuda" value of a JSON object, or the element itself
 * when it is not an object.
 */
package es.rendanex.android.lineasayuda.repositories.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DeserializerAyuda implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {

        String result;

        try {
            JsonObject content = json.getAsJsonObject();

            // A missing "ayuda" key yields null, so the result is null rather than the fallback.
            JsonElement results = content.getAsJsonPrimitive("ayuda");

            result = new Gson().fromJson(results, String.class);
        } catch (Exception e) {
            // A bare string like "texto" lands here and is returned as is.
            result = json.getAsString();
        }
        return result;
    }

}
