/*
 * An empty Serializable class with no fields or methods.
 */
package com.garvavia.core.bean;

import java.io.Serializable;

public class VedioType implements Serializable {
}
