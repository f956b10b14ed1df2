package myclass;

/**
 *  コールバックリスナーの定義
 *  
 *  DiMessage・・・戻り値として int value として取得する。 
 * 
 */
public interface Listener_dialog {
	/**
	 * Receives one integer result per call; no range is enforced here.
	 */
	void DiMessage( int value );
}
