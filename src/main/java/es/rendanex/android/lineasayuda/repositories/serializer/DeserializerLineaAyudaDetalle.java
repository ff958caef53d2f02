/*
 * Builds a LineaAyudaDetalle from the object under "linea". Plain Gson fills its direct fields,
 * then three nested lists are parsed from wrapper objects and set on it. Each list sits one level
 * down, as plazos.plazo, disposiciones.disposicion and bases.base, and must be a JSON array.
 */
package es.rendanex.android.lineasayuda.repositories.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.rendanex.android.lineasayuda.repositories.models.Base;
import es.rendanex.android.lineasayuda.repositories.models.Disposicion;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Plazo;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class DeserializerLineaAyudaDetalle implements JsonDeserializer<LineaAyudaDetalle> {

    @Override
    public LineaAyudaDetalle deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {

        JsonElement results = json.getAsJsonObject().getAsJsonObject("linea");
        // A fresh Gson has no registered adapters, so this parse maps fields by reflection and
        // does not call back into this deserializer.
        LineaAyudaDetalle linea = new Gson().fromJson(results, LineaAyudaDetalle.class);

        JsonObject contetLineaAyuda = results.getAsJsonObject();

        JsonElement resultsPlazo = contetLineaAyuda.getAsJsonObject("plazos").get("plazo");
        // A missing wrapper or key throws on this line or the one above, as does a single object
        // in place of an array. Arrays.asList gives a fixed-size list, so add and remove on it
        // throw.
        List<Plazo> listPlazo = Arrays.asList(new Gson().fromJson(resultsPlazo, Plazo[].class));
        linea.setListadoPlazos(listPlazo);

        JsonElement resultsDisposiciones = contetLineaAyuda.getAsJsonObject("disposiciones").get("disposicion");
        List<Disposicion> listDisposiciones = Arrays.asList(new Gson().fromJson(resultsDisposiciones, Disposicion[].class));
        linea.setListadoDisposiciones(listDisposiciones);

        JsonElement resultsBases = contetLineaAyuda.getAsJsonObject("bases").get("base");
        List<Base> listBases = Arrays.asList(new Gson().fromJson(resultsBases, Base[].class));
        linea.setListadoBases(listBases);

        return linea;
    }
}
