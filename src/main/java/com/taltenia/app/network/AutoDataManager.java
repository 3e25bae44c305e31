/*
 * Wraps a Retrofit client for the car-data server in a process-wide singleton. Each public method
 * builds one call on the Api interface and enqueues it, so the request runs off the calling thread
 * and its answer or failure reaches the given callback on the main looper. Answers for languages,
 * cars, details and images go through custom Gson deserializers into the map holder types; brands,
 * models, submodels and compare lists use Gson's default field mapping.
 */
package com.taltenia.app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltenia.app.R;
import com.taltenia.app.data.Brand;
import com.taltenia.app.data.CarListData;
import com.taltenia.app.data.CarListDataDeserializer;
import com.taltenia.app.data.Compare;
import com.taltenia.app.data.DetailsData;
import com.taltenia.app.data.DetailsDataDeserializer;
import com.taltenia.app.data.ImagesData;
import com.taltenia.app.data.ImagesDataDeserializer;
import com.taltenia.app.data.LanguagesData;
import com.taltenia.app.data.LanguagesDeserializer;
import com.taltenia.app.data.Model;
import com.taltenia.app.data.Submodel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The requests to the API server, whose address is the api_server setting. Callbacks run on the
 * main thread.
 */
public class AutoDataManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AutoDataManager instance;
    /**
     * Retrofit-generated implementation of Api, built once in the constructor and shared by all
     * requests.
     */
    private final Api api;

    interface Api {
        @GET("languages")
        Call<LanguagesData> getLanguagesData(@Query("lang") String language);

        @GET("brands")
        Call<List<Brand>> getBrands();

        @GET("models")
        Call<List<Model>> getModels(@Query("brand") String brandId);

        @GET("submodels")
        Call<List<Submodel>> getSubModels(@Query("model") String modelId);

        @GET("cars")
        Call<CarListData> getListCars(@Query("submodel") String submodelId, @Query("lang") String language);

        @GET("details")
        Call<DetailsData> getDetails(@Query("car") String carId, @Query("lang") String language);

        @GET("images")
        Call<ImagesData> getImages(@Query("image") String imageId);

        /**
         * The compare answer is a plain list, parsed by Gson with no custom deserializer.
         */
        @GET("compare")
        Call<List<Compare>> getCompareDetails(@Query("first") String firstCarId, @Query("second") String secondCarId, @Query("lang") String language);
    }

    private AutoDataManager(Context context) {
        // Registers the four deserializers so that each map holder type is built by its own code
        // instead of by field-by-field mapping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(LanguagesData.class, new LanguagesDeserializer())
                .registerTypeAdapter(CarListData.class, new CarListDataDeserializer())
                .registerTypeAdapter(DetailsData.class, new DetailsDataDeserializer())
                .registerTypeAdapter(ImagesData.class, new ImagesDataDeserializer())
                .create();
        // Retrofit rejects a base address that does not end in a slash. The callback executor
        // posts each result to a Handler on the main looper, so callbacks may touch views
        // directly.
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_server))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized, so two threads cannot both see null and build two clients; the first caller's
     * context decides the server address.
     */
    public static synchronized AutoDataManager getInstance(Context context) {
        if (instance == null) {
            // The context is read only in the constructor for the server address and is not kept.
            instance = new AutoDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each request method returns at once; an HTTP error status still arrives in onResponse, while
     * network or parsing errors go to onFailure.
     */
    public void getLanguagesData(Callback<LanguagesData> callback, String language) {
        api.getLanguagesData(language).enqueue(callback);
    }

    public void getBrands(Callback<List<Brand>> callback) {
        api.getBrands().enqueue(callback);
    }

    public void getModels(Callback<List<Model>> callback, String brandId) {
        api.getModels(brandId).enqueue(callback);
    }

    public void getSubModels(Callback<List<Submodel>> callback, String modelId) {
        api.getSubModels(modelId).enqueue(callback);
    }

    public void getListCars(Callback<CarListData> callback, String submodelId, String language) {
        api.getListCars(submodelId, language).enqueue(callback);
    }

    public void getDetails(Callback<DetailsData> callback, String carId, String language) {
        api.getDetails(carId, language).enqueue(callback);
    }

    public void getImages(Callback<ImagesData> callback, String imageId) {
        api.getImages(imageId).enqueue(callback);
    }

    /**
     * Takes two car ids and a language, and delivers the server answer as a list of Compare
     * entries.
     */
    public void getCompareDetails(Callback<List<Compare>> callback, String firstCarId, String secondCarId, String language) {
        api.getCompareDetails(firstCarId, secondCarId, language).enqueue(callback);
    }
}
