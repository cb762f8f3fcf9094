/*
 * Keeps a phone field in the "+7 *** ***-**-**" form while the user types, pastes or deletes. The
 * TextWatcher callbacks record where and how much text changed and raise addFlag or removeFlag.
 * afterTextChanged then routes to handleAddition or handleDeletion, and both end in formatInput.
 * formatInput pulls out at most ten digits and rewrites the whole text from the formatMap entry
 * for that digit count.
 */
package ru.brirolor.auth.presentation.common

import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.widget.EditText
import java.lang.ref.WeakReference

internal class PhoneMaskWatcher(
    editText: WeakReference<EditText?>
) : TextWatcher {

    companion object {
        private const val PRE_PHONE_INPUT_SYMBOL = "+7"
        private val REGEX_NO_DIGIT = "[^0-9]".toRegex()
    }

    /**
     * Format of phone numbers
     * * - will correspond to a digit
     * Example: +7 *** ***-**-**
     * */
    private val formatMap = SparseArray<String>()
    /**
     * 16 is the length of a complete number such as "+7 123 456-78-90".
     */
    private val maskLength = PRE_PHONE_INPUT_SYMBOL.length + 14

    private var addFlag: Boolean = false
    private var afterCount: Int = 0
    private var afterStart: Int = 0
    private var numberOfMaskedSymbols: Int = 0
    private var removeFlag: Boolean = false
    private var maskHead: String = ""

    private var setFormattedInput: Boolean = false

    init {
        generateFormatMap(format = "$PRE_PHONE_INPUT_SYMBOL *** ***-**-**")

        if (maskHead.isNotEmpty()) {
            setFormattedInput = true
            editText.get()?.setText(maskHead)
            editText.get()?.setSelection(maskHead.length)
            setFormattedInput = false
        }
    }

    /**
     * Each '*' adds "%c" and stores the text so far under the count of '*' seen, and key 0 holds
     * the head "+7 ". Key 3 is "+7 %c%c%c" and key 4 is "+7 %c%c%c %c", so a separator appears
     * only once a digit follows it.
     */
    private fun generateFormatMap(format: CharSequence) {
        val formatBuilder = StringBuilder()

        var countPlaceHolder = 0
        var isMaskHeadSet = false
        for (i in format.indices) {
            if (format[i] == '*') {
                if (!isMaskHeadSet) {
                    maskHead = formatBuilder.toString()
                    formatMap.append(countPlaceHolder, formatBuilder.toString())
                    countPlaceHolder++
                    isMaskHeadSet = true
                }

                formatBuilder.append("%c")
                formatMap.append(countPlaceHolder, formatBuilder.toString())
                numberOfMaskedSymbols++
                countPlaceHolder++
            } else {
                formatBuilder.append(format[i])
            }
        }
    }

    /**
     * Removing the "+7 " head first keeps its 7 from being counted. Past ten digits only the last
     * ten stay, so "89123456789" gives "9123456789".
     */
    private fun getPhoneNumbers(s: String): String {
        var numbers = s
            .replace(maskHead, "")
            .replace(REGEX_NO_DIGIT, "")
        if (numbers.length > numberOfMaskedSymbols) {
            numbers = numbers.substring(numbers.length - numberOfMaskedSymbols)
        }
        return numbers
    }

    /**
     * Boxed bytes can be spread into String.format, whose %c prints a byte value as its character,
     * so ASCII digit bytes print as the digits.
     */
    private fun convertToObjectArray(bytes: ByteArray): Array<Byte> {
        return Array(bytes.size) { index -> bytes[index] }
    }

    private fun handleDeletion(editable: Editable) {
        removeFlag = false
        // A character deleted inside the mask head is put back, so its 7 is not read as a digit.
        if (afterStart < maskHead.length && editable.startsWith(maskHead.removeRange(afterStart, afterStart + 1))) {
            // Deleting the space at index 2 leaves "+7123…", which starts with "+7", so its first
            // two characters are replaced by "+7 ".
            editable.replace(0, maskHead.length - 1, maskHead)
        }
        // only the mask head ("+7 ") is left
        if (editable.length <= PRE_PHONE_INPUT_SYMBOL.length + 1) {
            // After clearing, formatInput finds no digits and writes key 0, "+7 ", so the field
            // falls back to the head rather than staying empty.
            editable.clear()
        }

        formatInput(editable, s = editable.toString())
    }

    private fun handleAddition(editable: Editable) {
        addFlag = false

        // A multi-character insert such as a paste is formatted from the inserted text alone, so
        // pasting "8 912 345 67 89" yields "+7 912 345-67-89" whatever was there before.
        val s = if (afterCount > 1) {
            editable
                .toString()
                .substring(startIndex = afterStart, endIndex = afterStart + afterCount)
        } else {
            if (afterCount == 1 && maskHead.isNotEmpty() && afterStart < maskHead.length) {
                editable.delete(afterStart, afterStart + 1)
            }

            // Typing into a full number drops the trailing character, so the first ten digits are
            // kept.
            if (editable.length > maskLength) {
                editable.delete(editable.length - 1, editable.length)
            }
            editable.toString()
        }

        formatInput(editable, s)
    }

    private fun formatInput(editable: Editable, s: String) {
        val numbers: String = getPhoneNumbers(s)
        val bytes: ByteArray = numbers.toByteArray()
        val arguments = convertToObjectArray(bytes = bytes)
        val format = formatMap.get(arguments.size)?.let { String.format(it, *arguments) }
        if (format != null) {
            setText(editable, s = format)
        }
    }

    private fun setText(editable: Editable, s: String) {
        editable.clear()
        editable.append(s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (!setFormattedInput && count != 0) {
            removeFlag = true
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!setFormattedInput) {
            afterCount = count
            afterStart = start
            if (count != 0) {
                addFlag = true
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (!setFormattedInput) {
            // Edits to the Editable in the handlers fire this watcher again, and the raised flag
            // turns those nested calls into no-ops.
            setFormattedInput = true

            if (addFlag) {
                handleAddition(editable = s)
            } else if (removeFlag) {
                handleDeletion(editable = s)
            }

            setFormattedInput = false
        }
    }
}
