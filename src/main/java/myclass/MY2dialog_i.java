/*
 * Callback interface that reports a dialog click as two integers and a text.
 */
package myclass;

/**
 * リスナーインターフェイス
 */


public interface MY2dialog_i {

	void dialog_click(int num, int which, String text);

}
