/*
 * Gives Retrofit a converter only for RssFeed responses. For any other type it returns null, and
 * Retrofit takes that as a sign to ask the next registered factory.
 */
package com.garbedex.sport.Classes;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands Retrofit an RssResponseBodyConverter for RssFeed responses, and nothing for other types.
 */
public final class RssConverterFactory extends Converter.Factory {

    public static RssConverterFactory create() {
        return new RssConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The check compares the exact class, so a subclass of RssFeed or a generic type gets no
        // converter.
        if (type == RssFeed.class)
            return new RssResponseBodyConverter<RssFeed>();
        return null;
    }
}
