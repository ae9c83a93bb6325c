/*
 * Pairs an int command type with an optional payload of type T; the one-argument constructor
 * leaves data null.
 */
package com.galnolor.esiotkit.media.model;

public class P2PModel<T> {
    public int commandType;
    public T data;

    public P2PModel(int commandType) {
        this.commandType = commandType;
    }

    public P2PModel(int commandType, T data) {
        this.commandType = commandType;
        this.data = data;
    }
}
