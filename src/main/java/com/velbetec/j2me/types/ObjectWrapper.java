package com.velbetec.j2me.types;

/**
 * Instances of this class act as wrapper around any object. The object is play the part of an object that
 * lets direct access to the wrapped object. It is way of passing a complex type to a method or local class
 * while being able to get also the changed contents as changes are directly made on the inner instance.
 * 
 * 
 *
 */
public class ObjectWrapper {

    /**
     * The value internally stored to for the complex value.
     */
    private Object _intern;

    /**
     * The default constructor. The wrapper initially wraps itself.
     */
    public ObjectWrapper() {
        // With no argument, getAsObject returns this wrapper itself rather than null.
        _intern = this;
    }

    /**
     * This is a constructor that creates the wrapper around the defined object.
     *
     * @param object The object to wrap around.
     */
    public ObjectWrapper(final Object object) {
        _intern = object;
    }

    /**
     * This returns the inner object.
     * 
     * @return The inner object
     */
    public Object getAsObject() {
        return _intern;
    }

    /**
     * This sets a new object.
     *
     * @param newValue The object to set.
     */
    public void setObject(final Object newValue) {
        _intern = newValue;
    }

}
