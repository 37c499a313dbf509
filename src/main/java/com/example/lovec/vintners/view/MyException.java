package com.example.lovec.vintners.view;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class MyException {

    /** Whether a signed-in request failed on its token (401), so it may be sent again without one. */
    public static boolean exception(Exception e) {
        return e instanceof HttpClientErrorException
                && ((HttpClientErrorException) e).getStatusCode() == HttpStatus.UNAUTHORIZED;
    }
}
