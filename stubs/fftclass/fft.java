/*
 * Stand-in for fftclass.fft, outside code that no registry serves under this name. The app only
 * declares a field of this type and calls nothing on it.
 */
package fftclass;

public class fft {
}
