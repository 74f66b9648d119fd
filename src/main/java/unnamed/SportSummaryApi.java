/*
 * Declares the sport summary GET call; the date and category strings go into the query string as
 * given, and a null argument leaves its parameter out.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.GetSportSummaryResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SportSummaryApi {

    @GET("/users/-/sports")
    Observable<GetSportSummaryResponse> getSportSummaries(@Query("startDate") String startDate,
                                                          @Query("endDate") String endDate,
                                                          @Query("sportCategory") String sportCategory);
}
