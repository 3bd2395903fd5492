/*
 * Turns a decimal amount string into words in three forms: Bangla script, Bangla in Latin letters,
 * and English, each with taka and paisa wording. Each public method splits the string into a whole
 * part and a fraction part, then passes each part separately to its matching private speller. Each
 * speller breaks a number into crore (ten million), lac (hundred thousand), thousand and hundred
 * groups, recursing to spell each group's multiplier, then names what is left (0 to 99) from fixed
 * tables. No state is shared, and every call builds its word tables as local arrays.
 */
package net.lorvorix.common.android.commons;

/**
 * Converts a currency(both Integer and Decimal) value to its equivalent word
 *
 */
public class CurrencyToWords {

    /*********************************************
     * Currency To Bangla Number     *
     *********************************************/
    public static String currencyToBN(String currency) {
        // Amount is split at the first '.' into an integer part and a fraction part, each parsed
        // as a whole number; a one-digit fraction is tenths, so "12.5" yields 12 taka and 50 paisa.
        long modelIntVal = 0;
        long modelDecVal = 0;
        // An empty string skips both branches and leaves both parts at zero, so it ends in the
        // zero case below.
        if (currency.length() > 0 && currency.contains(".")) {
            String[] valArray = currency.split("\\.");
            modelIntVal = Long.parseLong(valArray[0]);
            modelDecVal = valArray.length > 1 ? Long.parseLong(valArray[1].length() == 1 ? valArray[1] + "0" : valArray[1]) : 0;
        } else if (currency.length() > 0) {
            // Without a '.', the whole string is the integer part and no fraction wording is
            // produced.
            modelIntVal = Long.parseLong(currency);
        }
        // A zero integer part returns the zero word unless a fraction is present, in which case
        // "0.50" gives only the paisa wording.
        if (modelIntVal == 0) {
            return modelDecVal != 0 ? getWordsBN(modelDecVal) + " \u09aa\u09df\u09b8\u09be মাত্র" : " শূন্য";
        }
        StringBuilder numWord = new StringBuilder();
        String modelIntValStr = getWordsBN(modelIntVal);
        // Fraction wording is added only when the fraction is nonzero, so "12.00" reads the same
        // as "12".
        if (modelDecVal != 0) {
            String modelDecValStr = getWordsBN(modelDecVal);
            numWord.append(modelIntValStr + " টাকা এবং " + modelDecValStr + " \u09aa\u09df\u09b8\u09be মাত্র");
        } else {
            numWord.append(modelIntValStr + " টাকা মাত্র");
        }
        return numWord.toString();
    }

    /*********************************************
     * Currency To Bangla Number in English letters     *
     *********************************************/
    public static String currencyToBNL(String currency) {
        // Parses exactly as currencyToBN does; only the wording differs, spelled by getWordsBNL
        // with Latin-letter taka and paisa.
        long modelIntVal = 0;
        long modelDecVal = 0;
        if (currency.length() > 0 && currency.contains(".")) {
            String[] valArray = currency.split("\\.");
            modelIntVal = Long.parseLong(valArray[0]);
            // Worked through: "7.05" parses 05 as 5, giving 7 taka and 5 paisa, while "7.5" is
            // padded to "50" and gives 50 paisa.
            modelDecVal = valArray.length > 1 ? Long.parseLong(valArray[1].length() == 1 ? valArray[1] + "0" : valArray[1]) : 0;
        } else if (currency.length() > 0) {
            modelIntVal = Long.parseLong(currency);
        }
        if (modelIntVal == 0) {
            // A zero whole part yields only the paisa phrase, or "zero" when both parts are zero.
            return modelDecVal != 0 ? getWordsBNL(modelDecVal) + " paisa mattro." : "zero";
        }
        StringBuilder numWord = new StringBuilder();
        String modelIntValStr = getWordsBNL(modelIntVal);
        if (modelDecVal != 0) {
            String modelDecValStr = getWordsBNL(modelDecVal);
            numWord.append(modelIntValStr + " taka abong " + modelDecValStr + " paisa mattro.");
        } else {
            numWord.append(modelIntValStr + " taka mattro");
        }
        return numWord.toString();
    }

    /*********************************************
     * Currency To English Number     *
     *********************************************/
     public static String currencyToEN(String currency) {
        // Same parsing and zero handling as the two methods above, spelled with getWordsEN.
        long modelIntVal = 0;
        long modelDecVal = 0;
        if (currency.length() > 0 && currency.contains(".")) {
            String[] valArray = currency.split("\\.");
            modelIntVal = Long.parseLong(valArray[0]);
            modelDecVal = valArray.length > 1 ? Long.parseLong(valArray[1].length() == 1 ? valArray[1] + "0" : valArray[1]) : 0;
        } else if (currency.length() > 0) {
            modelIntVal = Long.parseLong(currency);
        }
        if (modelIntVal == 0) {
            return modelDecVal != 0 ? getWordsEN(modelDecVal) + " paisa only." : "zero";
        }
        StringBuilder numWord = new StringBuilder();
        String modelIntValStr = getWordsEN(modelIntVal);
        if (modelDecVal != 0) {
            String modelDecValStr = getWordsEN(modelDecVal);
            // For "1250.75", 1250 gives "one thousand two hundred fifty" and 75 gives "seventy
            // five", so the result is "one thousand two hundred fifty taka and seventy five paisa
            // only."
            numWord.append(modelIntValStr + " taka and " + modelDecValStr + " paisa only.");
        } else {
            numWord.append(modelIntValStr + " taka only");
        }
        return numWord.toString();
    }

    /**
     * Spells a non-negative whole number in Latin-letter Bangla, grouped as koti, lac, hajar and
     * shoto, with a table word for the remaining 0 to 99.
     */
    private static String getWordsBNL(long n) {
        /*********************************************
         * BangLa Numbers in English        *
         *********************************************/
        String n_1_9[] = {"", "ek", "dui", "tin", "chaar", "paach", "choy", "shat", "aat", "noy"};
        // Each number from 10 to 99 has its own word here rather than a tens-plus-units form, so
        // each decade has a ten-entry table indexed by n minus the decade's start.
        String n_10_19[] = {"dosh", "egaro", "baro", "tero", "chouddo", "ponero", "sholo", "shotero", "atharo", "unish"};
        String n_20_29[] = {"bish", "ekush", "baish", "teish", "chobbish", "pochish", "chchabbish", "shatash", "atash", "unotrish"};
        String n_30_39[] = {"tirish", "ektirish", "bottirish", "tettirish", "choutirish", "poytirish", "chchottirish", "shaitirish", "aattirish", "unochollish"};
        String n_40_49[] = {"chollish", "ekchollish", "beyallish", "tetallish", "chouwallish", "poytallish", "chechollish", "shatchollish", "aatchollish", "unoponchash"};
        String n_50_59[] = {"ponchash", "ekanno", "bawanno", "tippanno", "chouwanno", "ponchanno", "chchappanno", "shatanno", "atanno", "unoshayt"};
        String n_60_69[] = {"shayt", "ekshotti", "bashotti", "teshotti", "choushotti", "poyshotti", "chcheshotti", "shatshotti", "aatshotti", "unoshouttor"};
        String n_70_79[] = {"shouttor", "ekattor", "bahattor", "tehattor", "chuhattor", "pochattor", "chchiyattor", "shatattor", "aatattor", "unoashi"};
        String n_80_89[] = {"ashi", "ekashi", "birashi", "tirashi", "churashi", "pochashi", "chchiyashi", "shatashi", "atashi", "unonobboi"};
        String n_90_99[] = {"nobboi", "ekanobboi", "biranobboi", "tiranobboi", "churanobboi", "pochanobboi", "chchiyanobboi", "shatanobboi", "atanobboi", "niranobboi"};
        StringBuilder numWord = new StringBuilder();
        // Recursion spells the multiplier with the same rules; for example, 250000000 gives the
        // words for 25 followed by koti.
        if (n >= 10000000) { // crore
            numWord.append(getWordsBNL(n / 10000000));
            numWord.append(' ');
            numWord.append("koti");
            numWord.append(' ');
            // Each group removes its share with the remainder, so the next, smaller group sees
            // only what is left.
            n %= 10000000;
        }
        if (n >= 100000) { // lac
            numWord.append(getWordsBNL(n / 100000));
            numWord.append(' ');
            numWord.append("lac");
            numWord.append(' ');
            n %= 100000;
        }
        if (n >= 1000) { // thousand
            // The int cast applies to n before the division, which holds no risk of truncation
            // here because n is below 100000 after the lac step.
            numWord.append(getWordsBNL((int) n / 1000));
            numWord.append(' ');
            numWord.append("hajar");
            numWord.append(' ');
            n %= 1000;
        }
        if (n >= 100) { // hundred
            // n is below 1000 here, so n / 100 is a single digit from 1 to 9.
            numWord.append(n_1_9[(int) n / 100]);
            numWord.append(' ');
            numWord.append("shoto");
            numWord.append(' ');
            n %= 100;
        }
        /*********************************************
         * ***************** -- TEN -- NINETY **********
         *********************************************/
        if (n >= 90) {
            // Values 20 to 99 return at once, so the units step at the end is not reached.
            numWord.append(n_90_99[(int) n - 90]);
            return numWord.toString().trim();
        } else if (n >= 80) {
            numWord.append(n_80_89[(int) n - 80]);
            return numWord.toString().trim();
        } else if (n >= 70) {
            numWord.append(n_70_79[(int) n - 70]);
            return numWord.toString().trim();
        } else if (n >= 60) {
            numWord.append(n_60_69[(int) n - 60]);
            return numWord.toString().trim();
        } else if (n >= 50) {
            numWord.append(n_50_59[(int) n - 50]);
            return numWord.toString().trim();
        } else if (n >= 40) {
            numWord.append(n_40_49[(int) n - 40]);
            return numWord.toString().trim();
        } else if (n >= 30) {
            numWord.append(n_30_39[(int) n - 30]);
            return numWord.toString().trim();
        } else if (n >= 20) {
            numWord.append(n_20_29[(int) n - 20]);
            return numWord.toString().trim();
        } else if (n >= 10) {
            // Values 10 to 19 fall through, and since n is not below 10 the units step adds
            // nothing more.
            numWord.append(n_10_19[(int) n - 10]);
        }
        if (n < 10) {
            numWord.append(n_1_9[(int) n]);
        }
        // trim drops the space appended after the last group word, as when n is an exact multiple
        // such as 5000, which gives "paach hajar".
        return numWord.toString().trim();
    }

    /*********************************************
     * Get BN equivalent string for n     *
     *********************************************/
    private static String getWordsBN(long n) {
        /*********************************************
         * Bangla number words up to ninety nine **
         *********************************************/
        String n_1_9[] = {"", "এক", "দুই", "তিন", "চার", "পাচ", "\u099b\u09df", "সাত", "আট", "\u09a8\u09df"};
        // Same structure and table layout as getWordsBNL, with the words in Bangla script.
        String n_10_19[] = {"দশ", "এগার", "বার", "তের", "চৌদ্দ", "পনের", "ষোল", "সতের", "আঠার", "ঊনিশ"};
        String n_20_29[] = {"বিশ ", "একুশ", "বাইশ", "তেইশ", "চব্বিশ", "পঁচিশ", "ছাব্বিশ", "সাতাশ", "আটাশ", "ঊনত্রিশ"};
        String n_30_39[] = {"ত্রিশ", "একত্রিশ", "বত্রিশ", "তেত্রিশ", "চৌত্রিশ ", "\u09aa\u0981\u09df\u09a4\u09cd\u09b0\u09bf\u09b6", "ছত্রিশ", "সাঁইত্রিশ", "আটত্রিশ", "ঊনচল্লিশ"};
        String n_40_49[] = {"চল্লিশ", "একচল্লিশ", "\u09ac\u09bf\u09df\u09be\u09b2\u09cd\u09b2\u09bf\u09b6", "তেতাল্লিশ", "\u099a\u09c1\u09df\u09be\u09b2\u09cd\u09b2\u09bf\u09b6", "\u09aa\u0981\u09df\u09a4\u09be\u09b2\u09cd\u09b2\u09bf\u09b6 ", "ছেচল্লিশ", "সাতচল্লিশ", "আটচল্লিশ", "ঊনপঞ্চাশ"};
        String n_50_59[] = {"পঞ্চাশ", "একান্ন", "\u09ac\u09be\u09df\u09be\u09a8\u09cd\u09a8", "তেপ্পান্ন", "\u099a\u09c1\u09df\u09be\u09a8\u09cd\u09a8", "পঞ্চান্ন", "ছাপ্পান্ন", "সাতান্ন", "আটান্ন ", "ঊনষাট"};
        String n_60_69[] = {"ষাট", "একষট্টি", "বাষট্টি", "তেষট্টি", "চৌষট্টি", "\u09aa\u0981\u09df\u09b7\u099f\u09cd\u099f\u09bf", "ছেষট্টি", "সাতষট্টি", "আটষট্টি", "ঊনসত্তর"};
        String n_70_79[] = {"সত্তর", "একাত্তর ", "বাহাত্তর", "তেহাত্তর", "\u099a\u09c1\u09df\u09be\u09a4\u09cd\u09a4\u09b0", "পঁচাত্তর", "\u099b\u09bf\u09df\u09be\u09a4\u09cd\u09a4\u09b0", "সাতাত্তর", "আটাত্তর", "ঊনআশি"};
        String n_80_89[] = {"আশি", "একাশি", "বিরাশি", "তিরাশি ", "চুরাশি", "পঁচাশি", "\u099b\u09bf\u09df\u09be\u09b6\u09bf", "সাতাশি", "আটাশি", "ঊননব্বই"};
        String n_90_99[] = {"নব্বই", "একানব্বই", "বিরানব্বই", "তিরানব্বই", "চুরানব্বই", "পঁচানব্বই ", "\u099b\u09bf\u09df\u09be\u09a8\u09ac\u09cd\u09ac\u0987", "সাতানব্বই", "আটানব্বই", "নিরানব্বই"};
        StringBuilder numWord = new StringBuilder();
        // Groups work as in getWordsBNL; for example, 150000 gives the word for 1, then the lac
        // word, then the word for 50 before the thousand word is reached with n at 50000.
        if (n >= 10000000) { // hundred lac
            numWord.append(getWordsBN(n / 10000000));
            numWord.append(' ');
            numWord.append("কোটি");
            numWord.append(' ');
            n %= 10000000;
        }
        if (n >= 100000) { // lac
            numWord.append(getWordsBN(n / 100000));
            numWord.append(' ');
            numWord.append("লাখ");
            numWord.append(' ');
            n %= 100000;
        }
        if (n >= 1000) { // thousand
            // As in getWordsBNL, n is below 100000 here, so the int cast keeps its value.
            numWord.append(getWordsBN((int) n / 1000));
            numWord.append(' ');
            numWord.append("হাজার");
            numWord.append(' ');
            n %= 1000;
        }
        if (n >= 100) { // shoto
            numWord.append(n_1_9[(int) n / 100]);
            numWord.append(' ');
            numWord.append("শত");
            numWord.append(' ');
            n %= 100;
        }
        /*********************************************
         * ***************** -- TEN -- NINETY **********
         *********************************************/
        if (n >= 90) {
            numWord.append(n_90_99[(int) n - 90]);
            return numWord.toString().trim();
        } else if (n >= 80) {
            numWord.append(n_80_89[(int) n - 80]);
            return numWord.toString().trim();
        } else if (n >= 70) {
            numWord.append(n_70_79[(int) n - 70]);
            return numWord.toString().trim();
        } else if (n >= 60) {
            numWord.append(n_60_69[(int) n - 60]);
            return numWord.toString().trim();
        } else if (n >= 50) {
            numWord.append(n_50_59[(int) n - 50]);
            return numWord.toString().trim();
        } else if (n >= 40) {
            numWord.append(n_40_49[(int) n - 40]);
            return numWord.toString().trim();
        } else if (n >= 30) {
            numWord.append(n_30_39[(int) n - 30]);
            return numWord.toString().trim();
        } else if (n >= 20) {
            numWord.append(n_20_29[(int) n - 20]);
            return numWord.toString().trim();
        } else if (n >= 10) {
            numWord.append(n_10_19[(int) n - 10]);
        }
        // Only values 0 to 9 reach this step, and 0 appends the empty entry.
        if (n < 10) {
            numWord.append(n_1_9[(int) n]);
        }
        return numWord.toString().trim();
    }

    /*********************************************
     * Get EN equivalent string for n
     *********************************************/
    private static String getWordsEN(long n) {
        // English forms 20 to 99 from a tens word plus a units word, so three tables cover what
        // the Bangla spellers need ten decade tables for.
        String n_1_9[] = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
        String n_10_19[] = {"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
        // Index 0 is never read; the tens step reads index n / 10 - 1, so 20 reads index 1 and 90
        // reads index 8.
        String n_20_90[] = {"", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
        StringBuilder numWord = new StringBuilder();
        // Worked through, 12345678 gives "one crore", then 23 for "twenty three lac", then 45 for
        // "forty five thousand", then "six hundred seventy eight".
        if (n >= 10000000) { // crore
            numWord.append(getWordsEN(n / 10000000));
            numWord.append(' ');
            numWord.append("crore");
            numWord.append(' ');
            n %= 10000000;
        }
        if (n >= 100000) {
            numWord.append(getWordsEN(n / 100000));
            numWord.append(' ');
            numWord.append("lac");
            numWord.append(' ');
            n %= 100000;
        }
        if (n >= 1000) { // thousand
            numWord.append(getWordsEN((int) n / 1000));
            numWord.append(' ');
            numWord.append("thousand");
            numWord.append(' ');
            n %= 1000;
        }
        if (n >= 100) {
            numWord.append(n_1_9[(int) n / 100]);
            numWord.append(' ');
            numWord.append("hundred");
            numWord.append(' ');
            n %= 100;
        }
        if (n >= 20) {
            // For 47, 47 / 10 - 1 is 3, giving "forty", and n becomes 7 for the units step.
            numWord.append(n_20_90[(int) n / 10 - 1]);
            numWord.append(' ');
            n %= 10;
        }
        // After the tens step n is below 10, so this branch runs only for 10 to 19 reached
        // directly.
        if (n >= 10) {
            numWord.append(n_10_19[(int) n - 10]);
        }
        if (n < 10) {
            numWord.append(n_1_9[(int) n]);
        }
        return numWord.toString().trim();
    }
}
