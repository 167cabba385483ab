/*
 * A phone field of dash-separated numeric boxes that is valid only when each box is full; getInfo
 * joins the digits without separators, so 555 and 1234 give "5551234".
 */
package com.solbetor.finder.objects;

public class RegisterPhone extends RegisterMultiText {
	
public RegisterPhone(String title, int widthType, int[] lengths, String[] hints, boolean required, String value) {
    super(title, widthType, lengths, hints, required, value);
	this.separator = "-";
}

@Override
String getError(){
    return isFilled() ? null : "Please fill out the \"" + title + "\" field.";
}

@Override
public String getInfo(){
    StringBuffer phoneString = new StringBuffer();
    for(int i = 0; i < editTexts.length; i++){
        phoneString.append(editTexts[i].getText().toString());
    }
    return phoneString.toString();
}

}
