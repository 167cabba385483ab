/*
 * Captures the generic type HashMap<String, Object> as a Gson TypeToken, so the type is kept
 * despite erasure.
 */
package com.solbetor.finder.objects.response;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringObjectMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
