/*
 * Reads the body as text and converts it to the subclass's type argument, returning the raw text
 * when that type is String and otherwise passing it to the serializer.
 */
package com.a.q.aq.accounts.nets.okhttp.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetWorkResponse(Response response, int id) throws IOException {

        String string = response.body().string();
        // The type is found by reflection, so the callback must be a subclass like new
        // GenericsCallback<User>(s) {} naming a concrete class.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Class<T> entityClass = (Class) params[0];

        if (entityClass == String.class) {
            return (T) string;
        }

        return mGenericsSerializator.transform(string, entityClass);
    }
}
