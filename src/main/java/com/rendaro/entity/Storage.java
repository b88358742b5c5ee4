package com.rendaro.entity;

import java.io.Serializable;

/**
 * A stock-in record, passed through Serializable.
 */
public class Storage implements Serializable {

    private int id;//唯一id
    private String warehouseTypeName;//库房类别名称
    private int storageTypeId;//入库类别id
    private String storageTypeName;//入库类别名称
    private int storageModeId;//入库型号id
    private String storageModeName;//入库型号名称
    private String storageTime;//入库时间
    private int count;//数量
    private String unit;//单位

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWarehouseTypeName() {
        return warehouseTypeName;
    }

    public void setWarehouseTypeName(String warehouseTypeName) {
        this.warehouseTypeName = warehouseTypeName;
    }

    public int getStorageTypeId() {
        return storageTypeId;
    }

    public void setStorageTypeId(int storageTypeId) {
        this.storageTypeId = storageTypeId;
    }

    public String getStorageTypeName() {
        return storageTypeName;
    }

    public void setStorageTypeName(String storageTypeName) {
        this.storageTypeName = storageTypeName;
    }

    public int getStorageModeId() {
        return storageModeId;
    }

    public void setStorageModeId(int storageModeId) {
        this.storageModeId = storageModeId;
    }

    public String getStorageModeName() {
        return storageModeName;
    }

    public void setStorageModeName(String storageModeName) {
        this.storageModeName = storageModeName;
    }

    public String getStorageTime() {
        return storageTime;
    }

    public void setStorageTime(String storageTime) {
        this.storageTime = storageTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
