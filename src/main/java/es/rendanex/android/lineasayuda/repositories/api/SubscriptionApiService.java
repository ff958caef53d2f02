/*
 * Declares the Retrofit calls that create, edit, deactivate, delete and activate a user's
 * subscription. Each is a POST whose data travel entirely as query parameters, and each replies
 * with a Subscription.
 */
package es.rendanex.android.lineasayuda.repositories.api;

import es.rendanex.android.lineasayuda.repositories.models.Subscription;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Interface which describes how to call remote service API for Subscriptions.
 *
 */
public interface SubscriptionApiService {

    /**
     * Retrofit repeats idsMaterias once for each list element. The QueryMap adds its own
     * parameters alongside the user and the name.
     */
    @POST("altaSuscripcionLineaAyuda")
    Call<Subscription> createSubscription(
            @Query("usuario") String uuid,
            @Query("nombreSuscripcion") String name,
            @QueryMap Map<String,String> params,
            @Query("idsMaterias") List<Integer> materias
    );

    @POST("edicionSuscripcionLineaAyuda")
    Call<Subscription> editSubscription(
            @Query("usuario") String uuid,
            @Query("idSuscripcion") String id,
            @QueryMap Map<String,String> params,
            @Query("idsMaterias") List<Integer> materias
    );

    /**
     * Deactivate and activate send the subscription id as an Integer, while edit and delete take
     * it as a String; in every case it becomes query text.
     */
    @POST("desactivacionSuscripcionLineaAyuda")
    Call<Subscription> deactivateSubscription(
            @Query("usuario") String uuid,
            @Query("idSuscripcion") Integer id
    );

    @POST("eliminacionSuscripcionLineaAyuda")
    Call<Subscription> deleteSubscription(
            @Query("usuario") String uuid,
            @Query("idSuscripcion") String id
    );

    @POST("activacionSuscripcionLineaAyuda")
    Call<Subscription> activateSubscription(
            @Query("usuario") String uuid,
            @Query("idSuscripcion") Integer id
    );

}
