/*
 * Serves resources from an overlay asset set and falls back to the application's own resources.
 * Each id-based lookup first turns the application id into its full resource name. It then finds
 * that name in the overlay through the inherited getIdentifier. A nonzero result is read from the
 * overlay, and otherwise the original id goes to the application resources. Name-based lookups run
 * the other way, asking the overlay first.
 */
package com.brametor.android.core.ui;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resource wrapper
 */
public class ResourceWrapper extends Resources {

    private static final Logger LOG = LoggerFactory.getLogger("ResourceWrapper");

    /**
     * Fallback source, and also the only source of names for incoming ids, so every id passed in
     * is read in the application's id space, not the overlay's.
     */
    private Resources applicationResources;

    /**
     * Resource Wrapper
     *
     * @param assets asset manager for the overlay resources
     * @param metrics display metrics
     * @param config configuration
     * @param applicationResources fallback application resources
     */
    public ResourceWrapper(AssetManager assets, DisplayMetrics metrics, Configuration config, Resources applicationResources) {

        // The inherited Resources is built on the overlay assets, so each super call below reads
        // from the overlay.
        super(assets, metrics, config);

        this.applicationResources = applicationResources;
    }

    @Override
    public CharSequence getText(int resid) throws NotFoundException {

        // If the application resources do not know resid, getResourceName throws NotFoundException
        // before either the overlay or the fallback is consulted.
        String resourceName = applicationResources.getResourceName(resid);
        // For example, an application id naming pkg:string/title maps to whatever id the overlay
        // gives pkg:string/title; that number usually differs from resid, which is why super gets
        // id and not resid.
        int id = getOverlayIdentifier(resourceName);

        if (id != 0) {
            return super.getText(id);
        }

        return applicationResources.getText(resid);
    }

    @Override
    public String[] getStringArray(int id)
            throws NotFoundException {

        String resourceName = applicationResources.getResourceName(id);
        int newid = getOverlayIdentifier(resourceName);

        if (newid != 0) {
            return super.getStringArray(newid);
        }

        return applicationResources.getStringArray(id);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {

        String resourceName = applicationResources.getResourceName(id);
        int newid = getOverlayIdentifier(resourceName);

        if (newid != 0) {
            return super.getTextArray(newid);
        }

        return applicationResources.getTextArray(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {

        String resourceName = applicationResources.getResourceName(id);
        int newid = getOverlayIdentifier(resourceName);
        // outValue is filled from exactly one source, never from both.
        if (newid != 0) {
            super.getValue(newid, outValue, resolveRefs);
        } else {
            applicationResources.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {

        String resourceName = applicationResources.getResourceName(id);
        int newid = getOverlayIdentifier(resourceName);

        if (newid != 0) {
            return super.obtainTypedArray(newid);
        }

        return applicationResources.obtainTypedArray(id);


    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {

        String resourceName = applicationResources.getResourceName(id);
        int newid = getOverlayIdentifier(resourceName);

        if (newid != 0) {
            return super.getLayout(newid);
        }


        return applicationResources.getLayout(id);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {

        // The order is the reverse of the id-based methods: the overlay answers first, and the
        // application is asked only when the overlay returns 0; 0 from both means neither has the
        // name.
        int newid = super.getIdentifier(name, defType, defPackage);

        if (newid != 0) {
            return newid;
        }

        newid = applicationResources.getIdentifier(name, defType, defPackage);

        return newid;
    }

    private int getOverlayIdentifier(String name) {
        // With null type and package, name must be the full package:type/entry form, which
        // getResourceName returns; 0 means the overlay lacks that resource.
        return super.getIdentifier(name, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {

        XmlResourceParser xmlResourceParser = null;


        String resourceName = applicationResources.getResourceName(id);
        int newid = getOverlayIdentifier(resourceName);

        // Same overlay-first choice as the other id-based methods; the application parser is
        // returned only when the overlay has no resource of that name.
        if (newid != 0) {
            xmlResourceParser = super.getXml(newid);

            return xmlResourceParser;
        }

        return applicationResources.getXml(id);

    }

    /**
     * Invocation handler
     */
    public class XmlParserInvocationHandler implements InvocationHandler {

        private XmlResourceParser proxied;

        /**
         * Create a Proxied invocation
         * @param proxied invocation target
         */
        public XmlParserInvocationHandler(XmlResourceParser proxied) {
            this.proxied = proxied;
        }

        /**
         * Logs each call's method and arguments, then runs the same method on the wrapped parser,
         * so a Proxy using this handler acts like proxied; Method.invoke wraps any exception the
         * target throws in InvocationTargetException.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            LOG.debug("METHOD {} args {}", method, args);
            return method.invoke(proxied, args);
        }
    }

}
