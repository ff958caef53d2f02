/*
 * Maps a subscription object by hand, reading only "IDSUSCRIPCION" and "activa"; an absent key
 * leaves that Subscription field at its default.
 */
package es.rendanex.android.lineasayuda.repositories.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.rendanex.android.lineasayuda.repositories.models.Subscription;

import java.lang.reflect.Type;

public class DeserializerSuscripcion implements JsonDeserializer<Subscription>{

    @Override
    public Subscription deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {

        JsonObject content = json.getAsJsonObject();

        Subscription subscription = new Subscription();
        if (content.get("IDSUSCRIPCION") != null){
            // getAsInt also accepts a numeric string such as "42", but a JSON null value passes
            // the check above and then throws.
            subscription.setId(content.get("IDSUSCRIPCION").getAsInt());
        }

        if (content.get("activa") != null){
            // Only "N" in either case deactivates; e.g. "n" gives false while "S", "" or any other
            // text gives true.
            if ("N".equalsIgnoreCase(content.get("activa").getAsString())){
                subscription.setActiva(false);
            } else {
                subscription.setActiva(true);
            }
        }

        return subscription;
    }
}
