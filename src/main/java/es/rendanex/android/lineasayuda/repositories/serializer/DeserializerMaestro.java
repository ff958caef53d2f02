/*
 * Assembles a Maestro of four lists (Ambito, ComunidadAutonoma, Provincia and Materia) by hand
 * rather than by reflection. Each list comes from a wrapper object whose "registro" member is a
 * JSON array, and all four are read with one shared plain Gson instance.
 */
package es.rendanex.android.lineasayuda.repositories.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import es.rendanex.android.lineasayuda.repositories.models.Ambito;
import es.rendanex.android.lineasayuda.repositories.models.ComunidadAutonoma;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;
import es.rendanex.android.lineasayuda.repositories.models.Materia;
import es.rendanex.android.lineasayuda.repositories.models.Provincia;

import java.lang.reflect.Type;
import java.util.Arrays;

public class DeserializerMaestro implements JsonDeserializer<Maestro> {

    @Override
    public Maestro deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {

        JsonObject content = json.getAsJsonObject();
        Gson gson = new Gson();

        // Starts empty, so only the four lists set below are filled and any other Maestro fields
        // keep their defaults.
        Maestro maestro = new Maestro();

        JsonElement ambitos = content.getAsJsonObject("ambito").get("registro");
        // A missing wrapper or "registro" key throws rather than leaving an empty list, and
        // Arrays.asList makes each list fixed-size.
        maestro.setAmbitos(Arrays.asList(gson.fromJson(ambitos, Ambito[].class)));

        JsonElement comunidades = content.getAsJsonObject("comunidadautonoma").get("registro");
        maestro.setComunidadesAutonomas(Arrays.asList(gson.fromJson(comunidades, ComunidadAutonoma[].class)));

        // The wrapper key here is plural, "provincias", unlike the singular keys of the other
        // three.
        JsonElement provincias = content.getAsJsonObject("provincias").get("registro");
        maestro.setProvincias(Arrays.asList(gson.fromJson(provincias, Provincia[].class)));

        JsonElement materias = content.getAsJsonObject("materia").get("registro");
        maestro.setMaterias(Arrays.asList(gson.fromJson(materias, Materia[].class)));

        return maestro;
    }
}
