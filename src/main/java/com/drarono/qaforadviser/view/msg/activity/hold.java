/*
 * Declares an empty public class that has no members or behavior.
 */
package com.drarono.qaforadviser.view.msg.activity;

 public class hold {
 }
