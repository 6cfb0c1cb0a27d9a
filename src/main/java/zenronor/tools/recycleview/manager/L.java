package zenronor.tools.recycleview.manager;

/**
 * Message strings are still built at every call site even though d() discards them.
 */
public class L {
    // 로그 출력은 비활성화됨
    public static void d(String stringLog){
    }
}
