package com.brametor.client.core.op.model;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonUnwrapped;

/**
 * Base of the client-side views of the operator platform's JSON models. A subclass wraps one model
 * and reads it through wrappedMessage; it keeps no copy, so later changes to the model show
 * through. Unlike ClientBaseMessage nothing is serialized here: the models are plain beans.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public abstract class ClientBaseOpModel<T> implements Serializable
{
    /** Read from and written to JSON as the model's own properties, into the model that the no-argument
     * constructor of the subclass makes; the view's own getters are no JSON properties. */
    @JsonProperty
    @JsonUnwrapped
    protected T wrappedMessage;

    public ClientBaseOpModel(T wrappedMessage)
    {
        this.wrappedMessage = wrappedMessage;
    }

    public T getWrappedMessage()
    {
        return wrappedMessage;
    }

    /**
     * Wraps each model of the list, in list order, through the constructor of clientClass that
     * takes that model. A null list gives an empty list. The result is a new modifiable list.
     */
    protected static <M, C extends ClientBaseOpModel<M>> List<C> convertList(List<M> messages, Class<C> clientClass)
    {
        List<C> result = new ArrayList<C>();
        if (messages == null)
        {
            return result;
        }
        for (M message : messages)
        {
            result.add(wrap(message, clientClass));
        }
        return result;
    }

    private static <M, C extends ClientBaseOpModel<M>> C wrap(M message, Class<C> clientClass)
    {
        for (Constructor<?> constructor : clientClass.getConstructors())
        {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            if (parameterTypes.length == 1 && (message == null || parameterTypes[0].isInstance(message)))
            {
                try
                {
                    return clientClass.cast(constructor.newInstance(message));
                }
                catch (Exception e)
                {
                    throw new IllegalStateException("Cannot wrap " + message + " in " + clientClass.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(clientClass.getName() + " has no constructor taking "
                + (message == null ? "null" : message.getClass().getName()));
    }

    /**
     * Two views are equal when they are of the same class and wrap equal models. The models keep
     * Object's equals, so that means the same model instance.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        }
        Object other = ((ClientBaseOpModel<?>) obj).wrappedMessage;
        return (wrappedMessage == null) ? other == null : wrappedMessage.equals(other);
    }

    @Override
    public int hashCode()
    {
        return (wrappedMessage == null) ? 0 : wrappedMessage.hashCode();
    }
}
