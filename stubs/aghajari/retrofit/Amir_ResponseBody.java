// Stand-in for the B4A Retrofit library's response body: the answer's text.
package aghajari.retrofit;

public class Amir_ResponseBody {
    final String text;

    Amir_ResponseBody(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
