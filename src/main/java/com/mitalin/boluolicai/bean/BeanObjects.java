/*
 * Only nests classes down to FeatureBean, the tag type that ProductsBean's feature list reuses.
 */
package com.mitalin.boluolicai.bean;

/**
 * 产品列表的分组结构；只用到产品的标签 feature
 */
public class BeanObjects {

	public static class ContentBean {

		public static class ProductsBean {

			/**
			 * 产品标签：颜色（red / blueness / 其他）和文字
			 */
			public static class FeatureBean {
				/**
				 * color is a plain string, and nothing here checks it against the values named
				 * above.
				 */
				private String color;
				private String name;

				public String getColor() {
					return color;
				}

				public void setColor(String color) {
					this.color = color;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}
			}
		}
	}
}
