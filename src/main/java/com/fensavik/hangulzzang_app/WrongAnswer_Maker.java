/*
 * Builds three distinct wrong answers for a quiz word by altering one Hangul character. The
 * constructor uses syllable_to_FML to split the character at Location into initial, vowel and
 * final indices, and picks once which of the three to replace. It then loops: draw a replacement
 * index, recompose the character with FML_to_Syllable, splice it back into the word, and keep the
 * result only if it is new. Results land in WrongAnswer, and the index fields are scratch state
 * shared by the helpers and the loop.
 */
package com.fensavik.hangulzzang_app;

import android.util.Log;

public class WrongAnswer_Maker {

    /**
     * Three result slots, filled in order as candidates are accepted.
     */
    String [] WrongAnswer = {"" ,"" ,""};
    String changeWord ="0";
    char tempWord = 0;

    boolean choose = true;

    /**
     * Component indices of the target character, set to -1 where the character has no such part.
     */
    int first =-1;
    int middle =-1;
    int last =-1;

    int randomIndex;

    public WrongAnswer_Maker(String word, int Location) {
        syllable_to_FML(word.charAt(Location));

        // The choice is made once, so all three answers change the same part. last is 0 for a
        // syllable without a final consonant and -1 for anything that is not a full syllable, and
        // then only cases 0 or 1 can come out.
        if(last <= 0){
            // Math.random()*10 lies in [0,10), so %2 after truncation gives 0 or 1. The %3 below
            // gives 0, 1 or 2.
            randomIndex = (int)( (Math.random()*10) % 2 );
        }else{
            randomIndex = (int)( (Math.random()*10) % 3 );
        } // 받침 있는 글자와 없는 글자에 따라 오답의 범위지정

        // i advances only when a candidate is accepted, so the loop repeats until three different
        // answers exist.
        for(int i=0;i<3;){
            switch (randomIndex) {
                case 0://첫째문자(초성)만 변경하는 경우
                    // Any of the 19 initial indices can be drawn, including the current one. That
                    // case rebuilds the original word, which the check below refuses.
                    tempWord = FML_to_Syllable((int)((Math.random()*19)%19),middle,last);
                    Log.d("",String.valueOf(tempWord));
                    break;
                case 1://중간문자(중성)만 변경하는 경우
                    int middleTemp =0;
                    // Redraws the vowel index while the condition holds. The condition compares
                    // the drawn index with the current middle value in the listed groups and
                    // pairs.
                    do {
                        middleTemp = (int)((Math.random()*21)%21);
                    }while(    (middleTemp ==0 || middleTemp ==1 || middleTemp ==4 || middleTemp ==5 || middleTemp ==8 || middleTemp ==13 || middleTemp ==18 || middleTemp ==20) &&
                            (middleTemp ==1 && middle ==5 || middleTemp ==5 && middle ==1) ||
                            (middleTemp ==2 || middleTemp ==3 || middleTemp ==6 || middleTemp ==7 || middleTemp ==9 || middleTemp ==10 || middleTemp ==11 || middleTemp ==12 || middleTemp ==14 || middleTemp ==15 || middleTemp ==16|| middleTemp ==17|| middleTemp ==19) &&
                            (middleTemp ==3 && middle ==7 || middleTemp ==7 && middle ==3  ||
                            middleTemp ==10 && middle ==11 || middleTemp ==10 && middle ==15 || middleTemp ==11 && middle ==10 || middleTemp ==11 && middle ==15 || middleTemp ==15 && middle ==10 || middleTemp ==15 && middle ==11) );  // 모음에 따른 초성, 종성의 바뀔 가능성이 있는 것
                    tempWord = FML_to_Syllable(first,middleTemp,last);
                    Log.d("",String.valueOf(tempWord));
                    break;
                case 2://끝문자(종성)만 변경하는 경우
                    int lastTemp =0;
                    // Only final indices 1, 4, 7, 16 and 17 pass, and each is refused when the
                    // current final is in the list beside it. The lists don't overlap, so at most
                    // one of the five is blocked and some draw is always accepted.
                    do {
                        lastTemp = (int)((Math.random()*28)%28);
                    }while( !( lastTemp ==1 && last !=2 && last !=3 && last !=9 && last !=24 ||
                            lastTemp ==4 && last !=5 && last !=6 ||
                            lastTemp ==7 && last !=12 && last !=13 && last !=15 && last !=19 && last !=20 && last !=22 &&
                            last !=23 && last !=25 && last !=27 ||
                            lastTemp ==16 && last != 10 ||
                            lastTemp ==17 && last != 11 && last != 14 && last != 18 && last != 26 )
                    ); //받침의 글자에 따른 바뀔 가능성이 있는 것
                    tempWord = FML_to_Syllable(first,middle,lastTemp);
                    Log.d("",String.valueOf(tempWord));
                    break;
            }
            Log.d("오답생성 전달한 word",String.valueOf(word));
            // Splices the new character into the word at Location. For example, "나비" with Location
            // 0 and tempWord '고' gives "고비". Location 2 keeps the first two characters and appends
            // the new one, and a one-character word becomes just the new character.
            if(word.length() > 1) {//오답 생성할때 범위 체크하기 위해( 오답으로 저장할때 단어의 위치가 필요하다.)
                if(Location ==0){
                    changeWord = tempWord+word.substring(1,word.length());
                }else if(Location ==1){
                    changeWord = word.substring(0,1)+tempWord+word.substring(2,word.length());
                }else if(Location ==2)
                    changeWord = word.substring(0,2)+tempWord;
            } else
                changeWord = String.valueOf(tempWord);
            //오답을 만들때
            choose =true;

            // A candidate is refused if it matches any answer slot, the original word, or any
            // string in the fixed exclusion list.
            for(int j=0;j<3;j++){
                if(WrongAnswer[j].equals(changeWord)||word.equals(changeWord)||changeWord.equals("")||changeWord.equals("")||
                        changeWord.equals("")||changeWord.equals("") || changeWord.equals("썅")|| changeWord.equals("")||
                        changeWord.equals("")||changeWord.equals("")||changeWord.equals("")||changeWord.equals("")) {
                    Log.d("WrongAnswer[i]",String.valueOf(WrongAnswer[j]));
                    Log.d("changeWord",String.valueOf(changeWord));
                    choose = false;
                    break;
                }
            }
            if(choose) {
                WrongAnswer[i]  = changeWord;
                i++;
            }

        }
    }

    /**
     * Decomposes a precomposed syllable using the standard Hangul layout, where the offset from
     * 0xAC00 is (first*21 + middle)*28 + last. For example, '한' is 0xD55C, offset 10588, giving
     * last 4, middle 0 and first 18. A compatibility consonant sets only first, a compatibility
     * vowel sets only middle, and anything else leaves all three at -1.
     */
    private void syllable_to_FML(char syllable) {
        if(syllable >= 0xAC00 && syllable <= 0xD7AF){
            last  = (syllable - 0xAC00)%28;
            middle = ((syllable - 0xAC00 -last)/28)%21;
            first = (((syllable - 0xAC00-last)/28)-middle)/21;
        }else if(syllable>= 0x3131 && syllable <= 0x314e) {
            last = -1;
            middle =-1;
            first = syllable - 0x3131;
        }else if(syllable >= 0x314f && syllable <= 0x3163){
            last = -1;
            middle = syllable - 0x314f;
            first = -1;
        }else{
            last = -1;
            middle = -1;
            first = -1;
        }
    }
    /**
     * Inverse of syllable_to_FML: it returns 0xAC00 + f*588 + m*28 + l, where 588 = 21*28 and an l
     * of -1 counts as 0. For example, f=2, m=0, l=-1 gives 0xB098 ('나'). With no initial, a vowel
     * becomes a compatibility vowel, and a lone initial becomes a compatibility consonant.
     * Out-of-range indices, or an initial plus a final with no vowel, return 0.
     */
    private char FML_to_Syllable(int f, int m, int l) {
        char syllable = 0;
        if(l>=-1 && l< 28 && m >=-1 && m < 21 && f >=-1 && f< 19 ) {
            if (f == -1) {
                if (m == -1) {
                    syllable = 0;
                } else {
                    syllable = (char) (m + 0x314F);
                }
            } else if (m == -1) {
                if (l == -1) {
                    syllable = (char) (f + 0x3131);
                } else {
                    syllable = 0;
                }
            } else {
                syllable = (char) (0xAC00 + f * 588 + m * 28 + (l == -1 ? 0 : l));
            }
        }
        return syllable;
    }
}
