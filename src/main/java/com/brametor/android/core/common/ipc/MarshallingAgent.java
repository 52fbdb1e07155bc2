/*
 * Turns event objects into Android Bundles and back by reflection, and gives IPC agents a base
 * that caches and forwards bus events. Going out, convertToBundle calls every public get or is
 * method and stores each result under the method's full name. Primitives, strings, enums, maps and
 * collections map to Bundle types, and other objects nest as sub-bundles. Coming back,
 * convertFromBundle finds the key matching each set method, and fills a nested Builder class
 * instead when one exists. A subclass calls registerEvent to record types and their sticky flag.
 * onEvent caches the latest sticky event per class and hands every event to marshallEvent, while
 * incomingIpcEvent converts a received bundle and publishes it on eventBus.
 */
package com.brametor.android.core.common.ipc;

import android.os.Bundle;

import com.brametor.client.core.agent.BaseAgent;
import com.brametor.client.core.bus.EventBus;
import com.brametor.client.core.bus.EventSubscriber;
import com.brametor.client.core.event.Event;
import com.brametor.client.core.event.SubscriptionInformationEvent;
import com.brametor.client.core.model.ClientBaseMessage;
import com.brametor.client.core.op.model.SubscriptionInformationRecord;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for agents using IPC services.
 */
public abstract class MarshallingAgent implements BaseAgent, EventSubscriber {
    private static final Logger LOG = LoggerFactory.getLogger(MarshallingAgent.class);

    /**
     * Key holding the source object's Class, which convertFromBundle reads to pick the type to
     * instantiate; collection sub-bundles carry it too.
     */
    private static final String CLASS_KEY = "class_name";
    /**
     * Key of the list of element bundles inside a collection sub-bundle.
     */
    private static final String COLLECTION_KEY = "collection_key";

    /**
     * Must be set before incomingIpcEvent or onDestroy run, since both call it directly.
     */
    protected EventBus eventBus;
    /**
     * Latest event seen for each sticky type, keyed by the event's concrete class; a newer event
     * of the same class replaces the older one.
     */
    private Map<Class<? extends Event>, Event> stickyEvents = new HashMap<Class<? extends Event>, Event>();
    /**
     * Types passed to registerEvent, mapped to their sticky flag; onDestroy unsubscribes every
     * key.
     */
    protected Map<Class<? extends Event>, Boolean> registeredEvents = new HashMap<Class<? extends Event>, Boolean>();

    protected boolean initialized = false;

    /**
     * Get bundle message representing the last seen event.
     * 
     * @param eventType Event type to locate
     * @return Bundle marshaling last seen event.
     */
    public Bundle getLastStickyBundle(Class<? extends Event> eventType) {
        Boolean registered = registeredEvents.get(eventType);
        Bundle bundle = null;
        // Only types registered with sticky true are looked up; a sticky type with no event seen
        // yet also yields null.
        if (registered != null && registered) {
            Event event = stickyEvents.get(eventType);
            if (event != null) {
                bundle = convertToBundle(event);
            }
        } else {
            LOG.debug("Type {} is not registered as sticky", eventType);
        }
        return bundle;
    }

    /**
     * Convert client message base object into an IPC Bundle
     * 
     * @param event Client core object
     * @return IPC bundle representing subset of client core object
     */
    public static <T> Bundle convertToBundle(T event) {
        // The fresh list tracks objects already converted in this call tree, so shared or cyclic
        // references are not walked twice.
        return convertToBundle(event, new ArrayList<Object>());
    }

    /**
     * Compares by identity rather than equals, so two distinct but equal collections are both
     * converted.
     */
    private static boolean containsSame(Collection<Object> objs, Object obj) {
        for (Object o : objs) {
            if (o == obj) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores nulls that came before the first String or Integer of a collection, which are only
     * counted until the element type is known.
     */
    private static void addNullsToList(ArrayList<?> list, int count) {
        for (int i = 0; i < count; i++) {
            list.add(null);
        }

    }

    /**
     * Records the class first, then invokes each public getter and stores its result under the
     * method name, so getName becomes key getName. Getters that take arguments fail on invoke with
     * IllegalArgumentException and are only logged. getMethods includes inherited public methods,
     * so Object.getClass is also stored, as a Serializable Class under key getClass. objsConverted
     * is shared through the whole recursion.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Bundle convertToBundle(T event, Collection<Object> objsConverted) {
        Class<? extends Object> eventClazz = event.getClass();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CLASS_KEY, eventClazz);
            // Marks this object before walking its getters, so a nested getter that leads back to
            // it is skipped.
            objsConverted.add(event);
            for (Method method : eventClazz.getMethods()) {
                // Skipped getters leave no key, and convertFromBundle applies the same test to
                // setters.
                if(isSkipMarshalingMethod(method)) {
                    continue;
                }
                String name = method.getName();
                if (name.startsWith("get") || name.startsWith("is")) {
                    try {
                        Class<?> returnType = method.getReturnType();

                        method.setAccessible(true);

                        // Each primitive and its boxed form get a branch pair doing the same
                        // thing: invoke returns a boxed value either way, and a null from a boxed
                        // getter leaves the key absent.
                        if (returnType.equals(int.class)) {
                            Integer value = (Integer) method.invoke(event);
                            if (value != null) {
                                bundle.putInt(name, value);
                            }
                        } else if (returnType.equals(Integer.class)) {
                            Integer value = (Integer) method.invoke(event);
                            if (value != null) {
                                bundle.putInt(name, value);
                            }
                        } else if (returnType.equals(boolean.class)) {
                            Boolean value = (Boolean) method.invoke(event);
                            if (value != null) {
                                bundle.putBoolean(name, value);
                            }
                        } else if (returnType.equals(Boolean.class)) {
                            Boolean value = (Boolean) method.invoke(event);
                            if (value != null) {
                                bundle.putBoolean(name, value);
                            }
                        } else if (returnType.equals(String.class)) {
                            String value = (String) method.invoke(event);
                            if (value != null) {
                                bundle.putString(name, value);
                            }
                        } else if (returnType.equals(Byte.class)) {
                            Byte value = (Byte) method.invoke(event);
                            if (value != null) {
                                bundle.putByte(name, value);
                            }
                        } else if (returnType.equals(byte.class)) {
                            Byte value = (Byte) method.invoke(event);
                            if (value != null) {
                                bundle.putByte(name, value);
                            }
                        } else if (returnType.equals(Short.class)) {
                            Short value = (Short) method.invoke(event);
                            if (value != null) {
                                bundle.putShort(name, value);
                            }
                        } else if (returnType.equals(short.class)) {
                            Short value = (Short) method.invoke(event);
                            if (value != null) {
                                bundle.putShort(name, value);
                            }
                        } else if (returnType.equals(Long.class)) {
                            Long value = (Long) method.invoke(event);
                            if (value != null) {
                                bundle.putLong(name, value);
                            }
                        } else if (returnType.equals(long.class)) {
                            Long value = (Long) method.invoke(event);
                            if (value != null) {
                                bundle.putLong(name, value);
                            }
                        } else if (returnType.equals(Float.class)) {
                            Float value = (Float) method.invoke(event);
                            if (value != null) {
                                bundle.putFloat(name, value);
                            }
                        } else if (returnType.equals(float.class)) {
                            Float value = (Float) method.invoke(event);
                            if (value != null) {
                                bundle.putFloat(name, value);
                            }
                        } else if (returnType.equals(Double.class)) {
                            Double value = (Double) method.invoke(event);
                            if (value != null) {
                                bundle.putDouble(name, value);
                            }
                        } else if (returnType.equals(double.class)) {
                            Double value = (Double) method.invoke(event);
                            if (value != null) {
                                bundle.putDouble(name, value);
                            }
                        } else if (returnType.equals(Character.class)) {
                            Character value = (Character) method.invoke(event);
                            if (value != null) {
                                bundle.putChar(name, value);
                            }
                        } else if (returnType.equals(char.class)) {
                            Character value = (Character) method.invoke(event);
                            if (value != null) {
                                bundle.putChar(name, value);
                            }
                        } else if (returnType.isEnum()) {
                            Enum<?> value = (Enum<?>) method.invoke(event);
                            if (value != null) {
                                bundle.putString(name, value.toString());
                            }
                        } else if (Map.class.isAssignableFrom(returnType)) {
                            Map<?, ?> map = (Map<?, ?>) method.invoke(event);
                            HashMap<?, ?> envelopeValues = (map == null || map instanceof HashMap) ? (HashMap<?, ?>) map : new HashMap<Object, Object>(map);
                            if (envelopeValues != null) {
                                bundle.putSerializable(name, envelopeValues);
                            }
                        } else if (Collection.class.isAssignableFrom(returnType)) {
                            Collection<?> collection = (Collection<?>) method.invoke(event);
                            if (collection != null) {
                                if (containsSame(objsConverted, collection)) {
                                    // continue moves on to the next getter, so this key is not
                                    // written at all.
                                    continue;
                                }
                                objsConverted.add(collection);
                                ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
                                ArrayList<String> stringList = new ArrayList<String>();
                                ArrayList<Integer> integerList = new ArrayList<Integer>();
                                // curClazz becomes String or Integer at the first such element;
                                // nulls before then are only counted. Example: for [null, "a",
                                // null], one null is counted, "a" makes the string list [null,
                                // "a"], and the last null is appended, giving [null, "a", null].
                                Class<?> curClazz = null;
                                int nullCount = 0;
                                for (Object object : collection) {
                                    if (object == null) {
                                        if (curClazz == null) {
                                            nullCount++;
                                        } else if (curClazz == Integer.class) {
                                            integerList.add(null);
                                        } else if (curClazz == String.class) {
                                            stringList.add(null);
                                        }
                                    } else if (object instanceof String) {
                                        if (curClazz == null) {
                                            addNullsToList(stringList, nullCount);
                                            nullCount = 0;
                                        }
                                        curClazz = String.class;
                                        stringList.add((String) object);
                                    } else if (object instanceof Integer) {
                                        if (curClazz == null) {
                                            addNullsToList(integerList, nullCount);
                                            nullCount = 0;
                                        }
                                        curClazz = Integer.class;
                                        integerList.add((Integer) object);
                                    } else {
                                        // Any other element becomes a nested bundle using the same
                                        // objsConverted; nulls in such a collection stay counted
                                        // and are never written.
                                        bundleList.add(convertToBundle(object, objsConverted));
                                    }
                                }
                                // Strings take precedence over integers, and either over nested
                                // bundles. A collection of only nulls or only other objects
                                // becomes a sub-bundle with its own class and the element bundles
                                // under COLLECTION_KEY.
                                if (!stringList.isEmpty()) {
                                    bundle.putStringArrayList(name, stringList);
                                } else if (!integerList.isEmpty()) {
                                    bundle.putIntegerArrayList(name, integerList);
                                } else {
                                    Bundle subBundle = new Bundle();
                                    subBundle.putSerializable(CLASS_KEY, collection.getClass());
                                    subBundle.putParcelableArrayList(COLLECTION_KEY, bundleList);
                                    bundle.putParcelable(name, subBundle);
                                }
                            }
                        } else if (Serializable.class.isAssignableFrom(returnType)) {
                            Serializable value = (Serializable) method.invoke(event);
                            if (value != null) {
                                bundle.putSerializable(name, value);
                            }
                        } else {
                            // Any other object is converted into a nested bundle; this check uses
                            // equals, unlike containsSame, so an equal object already converted is
                            // skipped.
                            Object curObj = method.invoke(event);
                            if (curObj != null) {
                                if (objsConverted.contains(curObj)) {
                                    continue;
                                }
                                objsConverted.add(curObj);
                                Bundle sources = convertToBundle(curObj, objsConverted);
                                bundle.putBundle(name, sources);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // A failing getter is logged at debug level and only its key is left out.
                        LOG.debug("Exception:", e);
                    } catch (IllegalAccessException e) {
                        LOG.debug("Exception:", e);
                    } catch (InvocationTargetException e) {
                        LOG.debug("Exception:", e);
                    }
                }
            }

        return bundle;
    }

    /**
     * getConstructor only finds a public no-argument constructor, which convertFromBundle needs
     * for newInstance.
     */
    private static boolean hasPublicNoArgConstructor(Class<?> clazz) {
        try {
            clazz.getConstructor();
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Skips methods declared in a nested class of SubscriptionModel, matched by its name plus $,
     * and methods declared in ClientBaseMessage itself. The skip applies in both directions. A
     * method a subclass redeclares is still used, because the declaring class is what gets
     * checked.
     */
    static boolean isSkipMarshalingMethod(Method method) {
    	String cls = method.getDeclaringClass().getName();    	
		return   cls.startsWith(SubscriptionModel.class.getName() + "$")
		   	|| cls.equals(ClientBaseMessage.class.getName());
    }    

    /**
     * Convert IPC bundle data into a client core object
     * 
     * @param bundle Serialized form of event object sent via the IPC
     * @return Client Internal event object
     */
    @SuppressWarnings("rawtypes")
    public static <T> T convertFromBundle(Bundle bundle) {
        // A null bundle returns null. Any exception below is logged, and whatever rsp holds at
        // that moment is returned: a bundle without CLASS_KEY gives null, and a failure after
        // construction gives a partly filled object.
        Class<?> instanceClass = null;
        Class<?> builderClass = null;
        Object rsp = null;
        if (bundle == null) {
            return null;
        }
        try {
            Class<?> classWrapper = (Class<?>) bundle.getSerializable(CLASS_KEY);
            // Collection classes that cannot be built through a public no-argument constructor,
            // such as unmodifiable wrappers, are swapped for HashSet when they are Sets and
            // ArrayList otherwise.
            if(classWrapper.getName().equals(Collections.class.getName() + "$UnmodifiableRandomAccessList")
                    || (Collection.class.isAssignableFrom(classWrapper) && !hasPublicNoArgConstructor(classWrapper))){
                Class<?> classOfSubType = Set.class.isAssignableFrom(classWrapper) ? HashSet.class : Class.forName(ArrayList.class.getName());
                classWrapper = classOfSubType;
            }   
            try{   
            	// When the class has a nested Builder, the builder is instantiated and filled
            	// instead, and its build method runs at the end.
            	builderClass = Class.forName(classWrapper.getName() + "$Builder");
	            classWrapper = builderClass;
            }catch(ClassNotFoundException u){
            	// no builder, the class itself is instantiated
            }catch(ExceptionInInitializerError e){
            	LOG.debug("Exception:", e);
            }	                        
            instanceClass = classWrapper;
            Method build = null;
            // Needs a public no-argument constructor on the chosen class or builder; without one
            // the outer catch returns null.
            rsp = instanceClass.getConstructor().newInstance();
            // Only collections written as sub-bundles land here; string and integer lists were
            // stored directly under their getter key and reach a setter below instead.
            if(Collection.class.isAssignableFrom(instanceClass)){
                ArrayList<Bundle> list = bundle.getParcelableArrayList(COLLECTION_KEY);
                Collection rspCopy = (Collection<?>) rsp;
                // Each element bundle is converted recursively and added in list order.
                for(Bundle parcel : list){
                    Object obj = convertFromBundle(parcel);
                    rspCopy.add(obj);
                }
                return (T) rspCopy;
            }
            for (Method method : instanceClass.getMethods()) {
                if(isSkipMarshalingMethod(method)){
					continue;
				}           	
                String name = method.getName();
                // Each setter reads the key its matching getter would have written: setName reads
                // getName, and a Boolean or boolean parameter reads isName instead.
                if (name.startsWith("set")) {
                    try {
                        method.setAccessible(true);
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        Class<?> clazz = parameterTypes[0];
                        boolean usesIs = false;
                        if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)) {
                            usesIs = true;
                        }
                        String getOrIs;
                        if (usesIs) {
                            getOrIs = "is";
                        } else {
                            getOrIs = "get";
                        }
                        Object value = bundle.get(getOrIs + name.substring(3));
                        // For builders, a missing is key falls back to the get key, covering a
                        // Boolean property whose getter is named getX while the builder's setter
                        // is setX.
                        if ((value == null) && usesIs) {
                            if(builderClass != null){
                                value = bundle.get("get" + name.substring(3));
                            }
                        }
                        if (value != null) {
                            // Enums are rebuilt from the stored text and nested bundles are
                            // converted recursively. A Set parameter gets the stored list copied
                            // into a HashSet. Anything else, such as a boxed primitive, String,
                            // ArrayList or HashMap, is passed as stored.
                            if (clazz.isEnum()) {
                                method.invoke(rsp, Enum.valueOf((Class<Enum>) (Class<?>) clazz, (String) value));
                            } else if (value instanceof Bundle) {
                                method.invoke(rsp, (Object) convertFromBundle((Bundle) value));
                            }else if(Set.class.isAssignableFrom(clazz)){
                                HashSet hashSet = new HashSet<Integer>((ArrayList<Integer>)value);
                                method.invoke(rsp,hashSet);
                            } else {
                                method.invoke(rsp, value);
                            }
                        }
                    } catch (Exception e) {
                        // A failing setter is logged and skipped, leaving that property unset.
                        LOG.debug("Exception:", e);
                    }
                }else if(name.equals("build")){
                    // The builder's build method is remembered during the scan so it can run after
                    // every setter.
                    build = method;
                }
            }
            if(builderClass != null&&build != null){
                rsp = build.invoke(rsp);
            }else if(builderClass != null&&build==null){
                LOG.error("No build method for {}", instanceClass.getName());
            }
        } catch (IllegalAccessException e) {
            LOG.debug("Exception:", e);
        } catch (InstantiationException e) {
            LOG.debug("Exception:", e);
        } catch (Exception e) {
            LOG.debug("Exception:", e);
        }
        return (T) rsp;
    }

    /**
     * Processes an incoming serialized event from an external source.  This will
     * publish the event on the Event Bus.
     * 
     * @param eventData Serialized event bundle 
     */
    public void incomingIpcEvent(Bundle eventData) {
        // The converted event gets its post-conversion update before it is published.
        Event incomingEvent = convertFromBundle(eventData);
        updateConvertedEvent(incomingEvent);
        eventBus.publish(incomingEvent, false);
    }

    protected void updateConvertedEvent(Event event) {
        // Usage records rebuilt through setters each have update() called before the event reaches
        // the bus.
        if (event instanceof SubscriptionInformationEvent) {
            SubscriptionInformationEvent subInfo = (SubscriptionInformationEvent) event;
            for (SubscriptionInformationRecord record : subInfo.getUsage()) {
                record.update();
            }
        }
    }
    
    /**
     * No work on start or stop; subclasses may override.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
    
    /**
     * Unsubscribes this agent from every registered type, sticky or not.
     */
    @Override
    public void onDestroy() {
        for ( Class<? extends Event> eventType : registeredEvents.keySet() ) {
            eventBus.unsubscribe(eventType, this);
        }
    }
    
    /**
     * Only records the type and its sticky flag in registeredEvents; no bus call is made here.
     */
    protected void registerEvent(Class<? extends Event> eventType, boolean sticky) {
        registeredEvents.put(eventType, sticky);
    }
    
    @Override
    public void onEvent(Event event) {
        // The sticky flag is looked up by the event's exact class; when it is true, the event
        // replaces the cached one for that class.
        Boolean registered = registeredEvents.get(event.getClass());
        if ( registered ) {
            stickyEvents.put(event.getClass(), event);
        }
        
        // Every delivered event is handed on for marshaling, after the sticky cache is updated so
        // getLastStickyBundle already sees it.
        marshallEvent(event);
    }
    
    /**
     * Subclasses supply the typed cached event; getLastStickyBundle gives the bundled form.
     */
    public abstract <T extends Event> T getLastStickyEvent(Class<T> eventType);
    
    /**
     * Called from onEvent once for each delivered event.
     */
    protected abstract void marshallEvent(Event event);
}
