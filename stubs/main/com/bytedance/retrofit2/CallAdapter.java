// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2 / com.bytedance.ttnet):
// the called members, doing real HTTP through OkHttp 4.
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Turns a Call into the return type a service method declares. */
public interface CallAdapter<T> {
    /** The type the response body is converted to. */
    Type responseType();

    Object adapt(Call<T> call);

    abstract class Factory {
        /** An adapter for this return type, or null when this factory does not handle it. */
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
