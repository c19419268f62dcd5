/*
 * Fetches an OAuth access token from Baidu AI Cloud and extracts a short answer from a model's
 * reply text. getAuth is a standalone static call. handle cuts the reply at its second-to-last
 * quote mark. handle1 cuts the reply after the last 是 or 为 and passes the rest to handle2, which
 * keeps one double-quoted segment and strips punctuation.
 */
package com.pelletro.bdlargemodel.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class HandleData {
    public static OkHttpClient HTTP_CLIENT = new OkHttpClient().newBuilder().build();
    /**
     * AK and SK go into the query string as client_id and client_secret without URL encoding.
     * Response headers are echoed to stderr, and body lines are joined with no separator and
     * parsed as JSON. Any failure, including a missing access_token field, returns null.
     */
    public static String getAuth(String AK,String SK) {

        String authHost = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=" + AK + "&client_secret=" + SK;
        String result = "";

        try {
            URL realUrl = new URL(authHost);
            HttpURLConnection connection = (HttpURLConnection)realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            Map<String, List<String>> map = connection.getHeaderFields();
            Iterator<String> keyIterator = map.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                System.err.println(key + "--->" + map.get(key));
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }

            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
            return null;
        }
    }
    /**
     * The question argument is never read, so the result depends only on the quote marks in
     * answer.
     */
    public  String handle(String question,String answer){
        String str=answer;
        // Drops the final character, such as a trailing full stop. An empty answer throws here.
        str=str.substring(0,str.length()-1);
        int last = str.lastIndexOf("\"");
        long result = str.length() - str.replaceAll("\"", "").length();
        int sanodi=-1;
        // With no ASCII double quote, curly quotes are used instead. At least two closing ” marks
        // are required, and the cut point is the second-to-last opening “.
        if(last== -1){
            result = str.length() - str.replaceAll("”", "").length();
            sanodi =str.lastIndexOf("“"); // 查找倒数第二个引号的位置
            sanodi =str.lastIndexOf("“",sanodi-1);
            if (result < 2) {
                return null;
            }
        }else {
            sanodi = str.lastIndexOf("\"",last-1); // 查找倒数第二个引号的位置
            if (result < 2&&(result==0)) {
                return null;
            }
        }

        // 如果找到了倒数第二个引号并且后面还有内容
        if (sanodi != -1 && sanodi < str.length() - 1) {
            String substring = str.substring(sanodi + 1); // 获取后面的部分
            System.out.println("倒数第二个\"你\"后面的部分是: " + substring);
            substring=substring.replace("\"","");
            return substring;
        } else {
            return null;
        }
    }
    public String handle1(String question,String answer){

        String aj="";
        // Questions containing "是" take the text after the last "是" in the answer, those with
        // "为" the text after the last "为"; otherwise the later of "是" and "为" wins.
        if(question.contains("是")){
            int sanodi=answer.lastIndexOf("是");
            if(sanodi== -1){
                return null;
            }
            sanodi++;
            aj=answer.substring(sanodi);
        }else if(question.contains("为")){
            int sanodi=answer.lastIndexOf("为");
            if(sanodi== -1){
                return null;
            }
            sanodi++;
            aj=answer.substring(sanodi);

        }else {
            int san=answer.lastIndexOf("是");
            int san1=answer.lastIndexOf("为");
            if(san1>san){
                san=san1;
            }
            // If neither marker occurs, san goes from -1 to 0 and the whole answer is kept.
            san++;
            aj=answer.substring(san);
        }
        return handle2(aj);


        }
        /**
         * Keeps one ASCII double-quoted segment, then removes quotes, ASCII and full-width colons
         * and 。. Text without quotes is only cleaned.
         */
        public String handle2(String aj){
          String zhengze="\"([^\"]*)\"";
            Pattern pattern = Pattern.compile(zhengze);
            Matcher matcher = pattern.matcher(aj);
            // If aj contains a connective such as 根据 or 因此, the first quoted segment wins. The
            // recursive call ends because that segment holds no quotes, so 根据"A"和"B" gives A.
            if (aj.contains("其中") || aj.contains("但是") || aj.contains("根据") || aj.contains("因此") || aj.contains("所以") ||
                    aj.contains("因为") || aj.contains("如需")) {
                if (matcher.find()) {
                    return handle2(matcher.group(1));
                }
            }
            // Otherwise the last match is kept, so "A"和"B" gives B.
            while(matcher.find()) {
                aj = matcher.group(1);
        }
        aj=aj.replace("\"","");
        aj=aj.replace(":","");
        aj=aj.replace("：","");
        aj=aj.replace("。","");
        aj=aj.replaceAll("\\“|\\”","");
        aj=aj.replaceAll("\\\"|\\\"","");
        return aj;
        }





}
