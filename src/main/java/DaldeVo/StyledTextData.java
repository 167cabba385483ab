/*
 * Style data that carries text. Merging with other text data that has text takes only that text
 * and keeps this style. Otherwise the non-text parts are merged through the mergeNonText hook and
 * then the base merge.
 */
package DaldeVo;

public class StyledTextData extends StyledViewData {
	private static final long serialVersionUID = 11L;
	public String text = null;
    public int inputType;

    public StyledViewData merge(StyledViewData data)
    {
        if ( !(data instanceof StyledTextData) )
            return super.merge(data);
        else
        {
            if ( ((StyledTextData)data).text != null )
                text = ((StyledTextData)data).text;
            else
            {
                mergeNonText(data);
                return super.merge(data);
            }
        }
        return this;
    }

    public void mergeNonText(Object object)
    {

    }
}
