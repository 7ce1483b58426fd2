package com.velbetec.j2me.inet.html;

/**
 * Strips markup from the text following the first body tag of a document.
 */
public class TagCrawler {
    protected static final String HTML_TAG_BODY = "<body>";
    private final String m_strDoc;
    
    public TagCrawler(String strDoc){
        m_strDoc = strDoc; 
    }
    
    /**
     * Returns the whole document unchanged when neither the lowercase nor the uppercase tag is
     * found; a mixed-case tag such as "<Body>" is not matched.
     */
    private final String getTagContent(String strDoc, String strTag){
        int idx = strDoc.indexOf(strTag);
        if (idx == -1){
            idx = strDoc.indexOf(strTag.toUpperCase());
            if (idx == -1) return strDoc;
        }
        idx += strTag.length();
        StringBuffer buf = new StringBuffer();
        removeTags(buf, strDoc, idx);
        return buf.toString(); 
    }
    
    // Appends the text found before each following tag; text after the last complete tag is not included.
    private final void removeTags(StringBuffer buf, String strDoc, int idx){
        // One loop pass for each tag, so the stack does not grow with the document.
        while (true) {
            int startIdx = strDoc.indexOf((int)'<', idx); 
            if ( startIdx == -1) return;
            int endIdx = strDoc.indexOf('>', startIdx + 1);
            if ( endIdx == -1) return;
            buf.append(strDoc.substring(idx, startIdx));
            idx = endIdx + 1;
        }
    }
    
    public String getHtmlBody() {
        return getTagContent(m_strDoc, HTML_TAG_BODY);
    }
}
