package zenronor.tools.recycleview.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 파일관련 Manager
 *
 * 안드로이드 내부의 특정 패키지에 파일로 저장함
 *
 * 파일은 직렬처리된 상태로 저장됨
 * 파일 작업용 메소드
 */


public class FileManager<T>{

    private Context context;

    private static FileManager instance;

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static FileManager getInstance(Context context){
        if (instance == null) instance = new FileManager(context);
        return instance;
    }


    private FileManager(Context context){
        this.context = context;
    }

    /**
     * 파일에서 데이터 불러옴
     *
     * @param filename        데이터를 읽어올 파일의 이름
     * @return                불러온 데이터
     * */

    public T openData(String filename) {
        Object object = null;
        try {
            // Files live in app-private storage, e.g. filename "news" reads <filesDir>/news.ser.
            String filePath = context.getFilesDir().getPath() + "/" + filename + ".ser";
            try (FileInputStream fis = new FileInputStream(filePath);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                object = ois.readObject();
            }
            L.d("FileManager : openData("+filename+") : 복원됨!");
        } catch (Exception e) {
            L.d("FileManager : openData("+filename+") : 복원실패!");
        }

        // Null when the file is missing or unreadable; the unchecked cast means a wrong type fails
        // at the caller.
        return (T) object;

    }

    /**
     * 파일에 데이터 저장
     *
     * @param object          데이터를 저장할 class T type
     * @param filename        데이터를 저장할 파일의 이름
     * @return                저장여부 성공여부 반환
     * */

    public boolean saveData(T object, String filename) {
        boolean result = false;
        try {

            String filePath = context.getFilesDir().getPath() + "/" + filename + ".ser";
            // Opening the stream truncates any existing file, so a failed write can lose the old
            // data.
            try (FileOutputStream fos = new FileOutputStream(filePath);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(object);
            }
            L.d("FileManager : saveData("+filename+") :  저장됨!");
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            L.d("FileManager : saveData("+filename+") :  저장실패!");
        }
        // False if writing fails, for example when the object graph is not Serializable.
        return result;
    }

    /**
     * 파일 삭제기능
     *
     *
     * @param fileName        삭제시킬 대상의 파일명
     * @return                삭제성공 여부
     * */
    public boolean removeFile(String fileName) {
        try {
            File deleteFile = new File(context.getFilesDir().getPath() + "/" + fileName + ".ser");
            if (deleteFile.exists()) {
                deleteFile.delete();
                L.d( "FileManager : removeData(fileName) : "+fileName + " 삭제성공!");
            }
            // Also true when the file was absent, and the result of delete() is not checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            L.d( "FileManager : removeData(fileName) : "+fileName + " 삭제실패!");
        }
        return false;
    }
}
