/*
 * A Serializable wrapper holding one mutable String, null until assigned.
 */
package com.rensalix.component;

import java.io.Serializable;

public final class TextHolder implements Serializable { public String text; }
