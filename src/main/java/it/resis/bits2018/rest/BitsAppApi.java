/*
 * Declares the Retrofit calls to the conference server; every path is relative and starts with
 * API_KEY, so the key becomes the first path segment under RestClient's base URL. Most calls pass
 * the session token as the token query parameter. getProgram and getHTMLProgram hit the same path,
 * and Gson maps the reply to a typed or an untyped container.
 */
package it.resis.bits2018.rest;

import it.resis.bits2018.rest.objects.AbstractDocumentRequest;
import it.resis.bits2018.rest.objects.AbstractList;
import it.resis.bits2018.rest.objects.EditionsList;
import it.resis.bits2018.rest.objects.HtmlProgramResponseContainer;
import it.resis.bits2018.rest.objects.ProgramResponseContainer;
import it.resis.bits2018.rest.objects.SetBestPosterResponse;
import it.resis.bits2018.rest.objects.SignInResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BitsAppApi {

    /**
     * Annotation values need compile-time constants, so this must stay a constant expression to be
     * concatenated into each path.
     */
    String API_KEY = "YOUR_API_KEY";

    /**
     * The email travels as the id query parameter.
     */
    @GET(API_KEY + "/set/email")
    Call<SignInResponse> signIn(@Query("id") String email);

    // Recupera l'editions list
    @GET(API_KEY + "/get/years")
    Call<EditionsList> getEditionsList(@Query("token") String token);

    // Recupera il programma
    @GET(API_KEY + "/get/program")
    Call<ProgramResponseContainer> getProgram(@Query("token") String token, @Query("year") int year);

    /**
     * Recupera il programma in formato testuale Html
     */
    @GET(API_KEY + "/get/program")
    Call<HtmlProgramResponseContainer> getHTMLProgram(@Query("token") String token, @Query("year") int year);

    // Recupera un abstract
    @GET(API_KEY + "/get/abstract/{id}")
    Call<AbstractDocumentRequest> getAbstract(@Path("id") int id, @Query("token") String token);

    /**
     * Recupera la lista completa di tutti i documenti
     */
    @GET(API_KEY + "/get/abstracts/{limit}")
    Call<AbstractList> getAllAbstracts(@Path("limit") int limit, @Query("search") String searchString, @Query("year") int year);

    // Effettua una ricerca
    @GET(API_KEY + "/get/abstracts/{limit}?search")
    Call<AbstractList> search(@Path("limit") int limit, @Query("token") String token, @Query("search") String searchString,
                              @Query("order") String clausola, @Query("az") int azo, @Query("year") int year);

    @GET(API_KEY + "/set/bestposter")
    Call<SetBestPosterResponse> setBestPoster(@Query("token") String token, @Query("id") int id, @Query("s") int value);
}
