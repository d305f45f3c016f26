// Stand-in for the ad mediation SDK's error model, which cannot be had here.
// An empty error type; the stand-in never reports failures.
package com.appmediation.sdk.models;

public class AMError {
}
