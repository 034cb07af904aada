package com.garmevel.sdk.exceptions;

/**
 * Thrown when a tone profile is not supported by the core (its maximum payload is 0).
 */
public class InvalidToneProfileException extends Exception {
}
