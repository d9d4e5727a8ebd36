/*
 * Subclasses must supply a concrete type argument, usually as an anonymous class, because the type
 * is read from the generic superclass at runtime. A raw subclass makes the cast to
 * ParameterizedType fail.
 */
package com.syrirex.GansuSI.https;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.syrirex.GansuSI.base.BaseResponseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用 Gson 把回复解析成 T（BaseResponseBean），结果码不是 200 时抛出 MyException，交给 onError
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // 泛型类型取自匿名子类
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Reading charStream consumes the body, so the response can't be read again afterwards.
        T bean = new Gson().fromJson(response.body().charStream(), type);
        // T must be BaseResponseBean or a subclass of it, otherwise this cast throws
        // ClassCastException.
        BaseResponseBean<?> baseBean = (BaseResponseBean<?>) bean;
        // A reply without a data block makes getData return null, and the line throws
        // NullPointerException instead of MyException.
        if (baseBean.getData().getRespCode() != 200) {
            throw new MyException(baseBean.getFnId(), baseBean.getData().getRespCode(), baseBean.getData().getRespMsg());
        }
        return bean;
    }
}
