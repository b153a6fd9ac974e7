/*
 * Classifies one Hangul character by how its parts are arranged. The constructor takes the
 * character at pos and a tag, then WORD_to_UNICODE splits it into initial, vowel and final indices
 * and writes the matching jamo into the static jamo array. What_type then sets type_f, type_m and
 * type_l, which are collected in typeTable. jamo is static, so every instance shares it and the
 * most recent construction wins.
 */
package com.fensavik.hangulzzang_app;

public class type_maker {
    /**
     * Slot 0 holds the initial, slot 1 the vowel and slot 2 the final, where a space means no
     * final. Unused slots are set to 0.
     */
    static char[] jamo = new char[3];
    char[] firstSounds = {'ㄱ','ㄲ','ㄴ','ㄷ','ㄸ','ㄹ','ㅁ','ㅂ','ㅃ','ㅅ','ㅆ','ㅇ','ㅈ','ㅉ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'};
    char[] middleSounds = {'ㅏ','ㅐ','ㅑ','ㅒ','ㅓ','ㅔ','ㅕ','ㅖ','ㅗ','ㅘ','ㅙ','ㅚ','ㅛ','ㅜ','ㅝ','ㅞ','ㅟ','ㅠ','ㅡ','ㅢ','ㅣ'};
    char[] lastSounds = {' ','ㄱ','ㄲ','ㄳ','ㄴ','ㄵ','ㄶ','ㄷ','ㄹ','ㄺ','ㄻ','ㄼ','ㄽ','ㄾ','ㄿ','ㅀ','ㅁ','ㅂ','ㅄ','ㅅ','ㅆ','ㅇ','ㅈ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'};

    /**
     * Field initializers, including tag = -1, run before this body even though they appear lower
     * in the class, so the values assigned here are kept.
     */
    public type_maker(String word, int pos, int tag){
        this.word = String.valueOf(word.charAt(pos));
        this.tag = tag;

        WORD_to_UNICODE(word);
    }
    private void WORD_to_UNICODE(String word) {
        char syllable = this.word.charAt(0);

        // Uses the same split as the Unicode Hangul layout. For example, '한' gives l=4, m=0 and
        // f=18, which index ㅎ, ㅏ and ㄴ in the tables above.
        if(syllable >= 0xAC00 && syllable <= 0xD7AF){
            l  = (syllable - 0xAC00)%28;
            m = ((syllable - 0xAC00 -l)/28)%21;
            f = (((syllable - 0xAC00-l)/28)-m)/21;
            jamo[0] = firstSounds[f];
            jamo[1] = middleSounds[m];
            jamo[2] = lastSounds[l];
        }else if(syllable>= 0x3131 && syllable <= 0x314e) {
            l = -1;
            m =-1;
            f = syllable - 0x3131;
            jamo[0] = this.word.charAt(0);
            jamo[1] = 0;
            jamo[2] = 0;
        }else if(syllable >= 0x314f && syllable <= 0x3163){
            l = -1;
            m = syllable - 0x314f;
            f = -1;
            jamo[0] = 0;
            jamo[1] = this.word.charAt(0);
            jamo[2] = 0;
        }else{
            // Any other character leaves jamo as the previous instance wrote it. With all three
            // indices at -1, What_type classifies it as type_1_f.
            l = -1;
            m = -1;
            f = -1;
        }
        What_type();
    }

    String type_f =null;
    String type_m =null;
    String type_l =null;
    String [] typeTable = {null,null,null};

    int tag=-1;
    int f=-1;
    int m=-1;
    int l=-1;

    String word;

    /**
     * Type strings that are never assigned stay null. A lone consonant gets only type_1_f, and a
     * lone vowel gets only type_1_m. For a full syllable, the vowel index chooses one of three
     * groups: 0–7 or 20; 8, 12, 13, 17 or 18; or the rest. Within a group, a final consonant
     * yields all three strings of type 5, 6 or 7.
     */
    private void What_type( ) {

        if(m ==-1 && l==-1){
            type_f = "type_1_f";
        }else if(f==-1){
            type_m = "type_1_m";
        }else if((m>= 0 && m<=7)||(m==20)){//오른쪽
            // Without a final, tags 0, 2, 4 and 6 set only the initial's type_1, and tags 1, 3, 5
            // and 7 set only the vowel's type_1. Any other tag sets both strings of the group's
            // two-part type; for example, '가' with tag 8 gives type_2_f and type_2_m.
            if(l==0){//받침이 없다면
                if(tag ==0||tag == 2||tag == 4||tag == 6){
                        type_f = "type_1_f";
                }else if(tag ==1||tag ==3||tag ==5||tag ==7){
                    type_m = "type_1_m";
                }else{
                    type_f = "type_2_f";
                    type_m = "type_2_m";
                }
            }else{//받침이 있다면
                type_f = "type_5_f";
                type_m = "type_5_m";
                type_l = "type_5_l";
            }
        }else if(m==8|| m==12|| m==13 ||m== 17|| m==18){//아래부근
            // Same tag rule as the first group, with type 3 as the two-part result.
            if(l==0){//받침이 없다면
                if((tag ==0 ||tag ==2 ||tag ==4 ||tag == 6)){//공 안받침
                    type_f = "type_1_f";
                }else if(tag ==1||tag ==3||tag ==5||tag ==7){
                        type_m = "type_1_m";
                }else{
                    type_f = "type_3_f";
                    type_m = "type_3_m";
                }
            }else{//받침이 있다면
                type_f = "type_6_f";
                type_m = "type_6_m";
                type_l = "type_6_l";
            }
        }else if(m==9 || m ==10 ||m==11 ||m==14 ||m==15 ||m==16||m==19){//오른쪽 받침
            // Same tag rule again, with type 4 as the two-part result.
            if(l==0){//받침이 없다면
                if((tag ==0 ||tag ==2 ||tag ==4 ||tag == 6)){//공 안받침
                    type_f = "type_1_f";
                }else if(tag ==1||tag ==3||tag ==5||tag ==7){//홀수 28자모
                    type_m = "type_1_m";
                }else{
                    type_f = "type_4_f";
                    type_m = "type_4_m";
                }
            }else{//받침이 있다면
                type_f = "type_7_f";
                type_m = "type_7_m";
                type_l = "type_7_l";
            }
        }
        typeTable[0] = type_f;
        typeTable[1] = type_m;
        typeTable[2] = type_l;
    }
}
