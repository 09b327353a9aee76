/*
 * Carries one set of diet values: float amounts named milk, animalfood, egg, beanproduct and
 * vegetables, a float name, a long time, and the strings text and desc. Values go in through the
 * nine-argument constructor or setters and come out through the matching getters; no method checks
 * or derives anything.
 */
package com.belmemex.mountaineerin.beans;

public class DietrecommendBean {

    /**
     * Leaves every number 0 and both strings null.
     */
    public DietrecommendBean() {
    }

    /**
     * name is a float, so getName and setName carry a number, not text.
     */
    private float name;
    private float milk;
    private long time;
    private String text;
    private float animalfood;
    private float egg;
    private float beanproduct;
    private float vegetables;
    private String desc;

    /**
     * Order is name, milk, time, text, animalfood, egg, beanproduct, vegetables, desc; six of
     * these are float, so two swapped float arguments compile without any error.
     */
    public DietrecommendBean(float name, float milk, long time, String text, float animalfood, float egg, float beanproduct, float vegetables, String desc) {
        this.name = name;
        this.milk = milk;
        this.time = time;
        this.text = text;
        this.animalfood = animalfood;
        this.egg = egg;
        this.beanproduct = beanproduct;
        this.vegetables = vegetables;
        this.desc = desc;
    }

    public float getName() {
        return name;
    }

    public void setName(float name) {
        this.name = name;
    }

    public float getMilk() {
        return milk;
    }

    public void setMilk(float milk) {
        this.milk = milk;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getAnimalfood() {
        return animalfood;
    }

    public void setAnimalfood(float animalfood) {
        this.animalfood = animalfood;
    }

    public float getEgg() {
        return egg;
    }

    public void setEgg(float egg) {
        this.egg = egg;
    }

    public float getBeanproduct() {
        return beanproduct;
    }

    public void setBeanproduct(float beanproduct) {
        this.beanproduct = beanproduct;
    }

    public float getVegetables() {
        return vegetables;
    }

    public void setVegetables(float vegetables) {
        this.vegetables = vegetables;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers bare; a null text or desc prints as 'null'.
        return "DietrecommendBean{" +
                "name=" + name +
                ", milk=" + milk +
                ", time=" + time +
                ", text='" + text + '\'' +
                ", animalfood=" + animalfood +
                ", egg=" + egg +
                ", beanproduct=" + beanproduct +
                ", vegetables=" + vegetables +
                ", desc='" + desc + '\'' +
                '}';
    }
}
