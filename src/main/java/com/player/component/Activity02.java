/*
 * Adds nothing to HostActivity and inherits all of its behaviour unchanged.
 */
package com.player.component;

public class Activity02 extends HostActivity {}
