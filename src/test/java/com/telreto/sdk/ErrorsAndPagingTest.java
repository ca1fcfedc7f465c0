/*
 * Checks three helpers without a server: the paging offset from PagedData.skipToNextPage, the
 * decoding of error bodies by TelreToUtils.decodeErrorResponse, and the mapping of sign-in and
 * sign-up failures to AuthResult codes. HTTP failures are built by the http helper as Retrofit
 * HttpExceptions carrying a JSON body, the type the SDK's calls raise.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.PagedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Paging offsets, error bodies and the sign-in error codes the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorsAndPagingTest {

    /**
     * Wraps an error Response with the given status and JSON body, as Retrofit's RxJava adapter
     * would report it.
     */
    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void nextPageSkipsWhatWasLoaded() throws IOException {
        // Nothing loaded yet, so nothing is skipped.
        assertEquals(0, PagedData.skipToNextPage(null));
        PagedData<?> third = JsonDeserializersTest.parse(
                "{\"count\":75,\"pageSize\":20,\"currentPage\":3,\"nextPage\":\"4\",\"results\":[]}", PagedData.class);
        // Three pages of 20 have been loaded, so the next request skips 3 × 20 = 60 items. The
        // last 15 of the 75 remain.
        assertEquals(60, PagedData.skipToNextPage(third));

        // Without a nextPage field, hasNextPage is false, and asking for an offset past the last
        // page throws IllegalArgumentException.
        PagedData<?> last = JsonDeserializersTest.parse(
                "{\"count\":75,\"pageSize\":20,\"currentPage\":4,\"results\":[]}", PagedData.class);
        assertFalse(last.hasNextPage());
        try {
            PagedData.skipToNextPage(last);
            fail("no page after the last");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void errorBodyIsDecodedFromObjectOrArray() {
        // For an OAuth-style body, the message is taken from error_description.
        DefaultResponse object = TelreToUtils.decodeErrorResponse(http(400, "{\"error\":\"invalid_grant\",\"error_description\":\"User credentials are invalid\"}"));
        assertEquals("User credentials are invalid", object.getMsg());

        // For an array body, the message is the first entry's errorMessage; later entries are
        // ignored.
        DefaultResponse array = TelreToUtils.decodeErrorResponse(http(400, "[{\"errorMessage\":\"first\"},{\"errorMessage\":\"second\"}]"));
        assertEquals("first", array.getMsg());

        // A failure that is not an HTTP error has no body to decode, so the result is null.
        assertNull(TelreToUtils.decodeErrorResponse(new IOException("offline")));
    }

    @Test
    public void authErrorsMapToTheirCodes() {
        // The expected code follows the message text: invalid credentials give 2, password length
        // 3, an address already in use 4 in either wording, and an invalid address 5.
        assertEquals(2, AuthResult.error(1, http(400, "{\"error_description\":\"User credentials are invalid\"}")).getError());
        assertEquals(3, AuthResult.error(2, http(400, "{\"msg\":\"Password must be between 8-20 characters long\"}")).getError());
        assertEquals(4, AuthResult.error(2, http(400, "{\"errorMessage\":\"Email address is already taken\"}")).getError());
        assertEquals(4, AuthResult.error(2, http(400, "{\"errorMessage\":\"e-mail address is already in-use\"}")).getError());
        assertEquals(5, AuthResult.error(2, http(400, "{\"msg\":\"You must enter a valid email address\"}")).getError());
        // Any other text, a 500 status even with a known text, or a network failure all give the
        // catch-all code 7.
        assertEquals(7, AuthResult.error(1, http(400, "{\"msg\":\"something else\"}")).getError());
        assertEquals(7, AuthResult.error(1, http(500, "{\"msg\":\"User credentials are invalid\"}")).getError());
        assertEquals(7, AuthResult.error(1, new IOException("offline")).getError());
        // The overload taking two ints builds a failed result directly.
        assertFalse(AuthResult.error(3, 6).isSuccess());
    }
}
