package com.garmevel.sdk.exceptions;

/**
 * Thrown when a tone payload is empty, too long for its profile, or not US-ASCII text.
 */
public class InvalidTonePayloadException extends Exception {
}
