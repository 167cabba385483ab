/*
 * Plain serializable pair of integer coordinates, built for dataType 9 settings.
 */
package DaldeVo;

import java.io.Serializable;

public class Point implements Serializable {

	private static final long serialVersionUID = 18L;
	public int x, y;
	
}
