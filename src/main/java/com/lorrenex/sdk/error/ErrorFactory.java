/*
 * Builds LorrenexError values in two ways. From a numeric error code, it fills in a fixed message
 * and puts a fixed sentence before the caller's description. From an exception, the exception's
 * type picks the code and its messages fill the fields. Both paths report to Sentry whenever
 * Utils.hasSentry() is true: code errors as a message event, exceptions through captureException.
 */
package com.lorrenex.sdk.error;

import com.lorrenex.sdk.utils.Utils;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.Message;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * Esta es la clase responsable de construir los mensajes de error al obtener
 * un código
 */

public class ErrorFactory {

    public LorrenexError getErrorFromCode(int code, String description){
        // Same as the three-argument form with autoSentry false.
        return getErrorFromCode(code, description, false);
    }

    public LorrenexError getErrorFromCode(int code, String description, boolean autoSentry){
        LorrenexError error = new LorrenexError();
        // Set before the switch so each known code keeps it; the default branch overwrites it.
        error.code = code;

        switch (code){
            case ErrorCode.IO_ERROR:
                error.message = "Input error";
                // Each description is a fixed sentence, a newline, then the caller's description,
                // so code 801 with "bad id" gives "The value is not valid\nbad id".
                error.description = "The value is not valid\n"+description;
                break;
            case ErrorCode.PARSE_ERROR:
                error.message = "Parse error";
                error.description = "Something has happened parsing information from the server\n"+description;
                break;
            case ErrorCode.NETWORK_ERROR:
                error.message = "Network error";
                error.description = "Something has happened requesting information\n"+description;
                break;
            case ErrorCode.NOT_CONFIG_FOUND_ERROR:
                error.message = "No config error";
                error.description = "The config is not found\n"+description;
                break;
            case ErrorCode.CONFIG_ERROR:
                error.message = "Config error";
                error.description = "The config is not found in resources or is empty\n"+description;
                break;
            case ErrorCode.UNAUTHORIZED_ERROR:
                error.message = "Unauthorized error";
                error.description = "The request is not authorized\n"+description;
                break;
            case ErrorCode.SERVER_ERROR:
                error.message = "Server error";
                error.description = "The lorrenex server responds with an error\n"+description;
                break;
            case ErrorCode.TIMEOUT_ERROR:
                error.message = "Timeout request error";
                error.description = "The server exceeded the time request\n"+description;
                break;
            case ErrorCode.NOT_FOUND_ERROR:
                error.message = "No value error";
                error.description = "The value is not found\n"+description;
                break;
            case ErrorCode.NULL_ERROR:
            case ErrorCode.UNEXPECTED_ERROR:
            // Any code without its own case, NULL_ERROR included, becomes UNEXPECTED_ERROR, but
            // the text still names the code received, for example 42.
            default:
                error.code = ErrorCode.UNEXPECTED_ERROR;
                error.message = "Unexpected error";
                error.description = "The code "+ code + "is not present in Lorrenex system. Let us know if that is happens\n"+description;
                break;
        }

        // The Sentry message pairs the code the caller passed with the built description, so an
        // unknown 42 is reported as 42 even though the returned error holds 600.
        if (Utils.hasSentry()){
            SentryEvent event = new SentryEvent();
            Message message = new Message();
            message.setMessage(code + " : " + error.description);
            event.setMessage(message);
            if (Utils.hasSentry()) Sentry.captureEvent(event);
        }

        return error;
    }

    public LorrenexError getErrorFromException(Exception e){
        LorrenexError error = new LorrenexError();
        // The code comes only from the exception's type; see getErrorCodeFromException.
        error.code = getErrorCodeFromException(e);
        error.userMessage = e.getMessage();
        // message carries the cause's text when there is a cause, otherwise a fixed sentence.
        // userMessage and description both come from the exception itself.
        if (e.getCause() != null){
            error.message = e.getCause().getMessage();
        } else {
            error.message = "An Exception ocurred in the application";
        }
        error.description = e.getLocalizedMessage();
        error.moreInfo = "";

        if (Utils.hasSentry()) Sentry.captureException(e);

        return error;
    }

    /**
     * Checks run in order and the first match wins: IOException gives 801, ParseException and
     * JSONException give 802, NullPointerException gives 803, and anything else gives 600.
     */
    private Integer getErrorCodeFromException(Exception e){
        if (e instanceof IOException){
            return ErrorCode.IO_ERROR;
        } else if (e instanceof ParseException) {
            return ErrorCode.PARSE_ERROR;
        } else if (e instanceof NullPointerException){
            return ErrorCode.NULL_ERROR;
        } else if (e instanceof  JSONException){
            return ErrorCode.PARSE_ERROR;
        } else
            return ErrorCode.UNEXPECTED_ERROR;
    }
}
