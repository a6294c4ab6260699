/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.calvano.policeedu;

public class DataBindingTriggerClass {
}
