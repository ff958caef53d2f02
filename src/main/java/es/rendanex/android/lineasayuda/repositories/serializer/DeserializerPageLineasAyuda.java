/*
 * Reads a page of LineaAyuda results. The whole response is mapped onto the Page type by plain
 * Gson, then its result list is replaced with the array under lineasayuda.lineaayuda.
 */
package es.rendanex.android.lineasayuda.repositories.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.Page;

import java.lang.reflect.Type;
import java.util.Arrays;

public class DeserializerPageLineasAyuda implements JsonDeserializer<Page<LineaAyuda>> {

    @Override
    public Page<LineaAyuda> deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {

        JsonObject content = json.getAsJsonObject();
        // typeOfT carries the full generic type, so top-level page fields are filled by
        // reflection, and a fresh Gson avoids re-entering this deserializer.
        Page<LineaAyuda> page = new Gson().fromJson(json, typeOfT);

        JsonElement results = content.getAsJsonObject("lineasayuda").get("lineaayuda");

        page.setResults(Arrays.asList(new Gson().fromJson(results, LineaAyuda[].class)));

        return page;
    }
}
